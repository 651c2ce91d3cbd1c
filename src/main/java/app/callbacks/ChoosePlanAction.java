package app.callbacks;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A click that sets one state, the kind saying how: 1 closes a sheet whose state is a Boolean (false), 4 closes
 * one whose state is the thing shown (null), 21 opens one (true).
 */
public final class ChoosePlanAction implements Function0 {
    public final MutableState state;
    public final int kind;

    public ChoosePlanAction(MutableState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 1:
                state.setValue(Boolean.FALSE);
                break;
            case 4:
                state.setValue(null);
                break;
            default:
                state.setValue(Boolean.TRUE);
                break;
        }
        return Unit.INSTANCE;
    }
}
