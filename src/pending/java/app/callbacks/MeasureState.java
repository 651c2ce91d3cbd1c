/*
 * A measure policy bound to one ApprovalTier, kept in its state field.
 */
package app.callbacks;

import androidx.compose.ui.layout.MeasurePolicy;

public final class MeasureState implements MeasurePolicy {
    public final ApprovalTier state;

    public MeasureState(ApprovalTier tier) {
        this.state = tier;
    }
}
