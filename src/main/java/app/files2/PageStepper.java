/*
 * Changes a shared integer counter by one, with a lower bound, an upper bound or no bound
 * depending on the mode.
 */
package app.files2;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PageStepper implements Function0 {
    public final MutableIntState $path;
    public final int mode;

    public PageStepper(MutableIntState state, int mode) {
        this.mode = mode;
        this.$path = state;
    }

    @Override
    public final Object invoke() {
        MutableIntState state;
        switch (this.mode) {
            case 0:
                state = this.$path;
                state.setIntValue(state.getIntValue() + 1);
                break;
            case 1:
                state = this.$path;
                // Mode 1 decrements only while the value is above 1, so 2 becomes 1 and 1 stays 1.
                if (state.getIntValue() > 1) {
                    state.setIntValue(state.getIntValue() - 1);
                    break;
                }
                break;
            default:
                state = this.$path;
                // Other modes increment only below 50: 49 becomes 50 and 50 stays 50, while mode 0
                // has no cap.
                if (state.getIntValue() < 50) {
                    state.setIntValue(state.getIntValue() + 1);
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
