/*
 * Holds a reference to one ApprovalTier.
 */
package app.callbacks;

public final class LayoutState {
    public final ApprovalTier state;

    public LayoutState(ApprovalTier state) {
        this.state = state;
    }
}
