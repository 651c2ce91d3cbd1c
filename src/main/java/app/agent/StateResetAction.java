/*
 * Callback that, when invoked, writes 0.0F into the MutableFloatState it was built with and
 * returns Unit.INSTANCE.
 */
package app.agent;

import androidx.compose.runtime.MutableFloatState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateResetAction implements Function0 {
    /**
     * Picks a switch case in invoke; the 0 case and the default both write 0.0F.
     */
    public final int variant;
    public final MutableFloatState state;

    public StateResetAction(MutableFloatState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.state.setFloatValue(0.0F);
                break;
            default:
                this.state.setFloatValue(0.0F);
                break;
        }
        return Unit.INSTANCE;
    }
}
