/*
 * Applies one fixed update, chosen by `kind`, to a shared MutableState each time it is called. The
 * update is one of: set true, set false, flip a Boolean, add or subtract one, or clear to null.
 * Callers must pair each `kind` with a state of matching type.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ToggleAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public ToggleAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MutableState state = this.state;
        // Set true: 0, 2, 8, 9, 24, 25, 28. Flip: 1, 3, 7, 11, 13, 27. Add one: 4, 6. Subtract
        // one: 5. Set false: 10, 12, 26, and every value not listed, through the default. Set
        // null: 14 through 23.
        switch (kind) {
            case 0:
                state.setValue(true);
                break;
            case 1:
                // Flipping casts the current value to Boolean, so a state holding null or a
                // non-Boolean throws here instead of toggling.
                state.setValue(!(Boolean) this.state.getValue());
                break;
            case 2:
                state.setValue(true);
                break;
            case 3:
                state.setValue(!(Boolean) this.state.getValue());
                break;
            case 4:
                // The counter cases read the value as a Number and write back an Integer. There is
                // no bound: 5 goes to 6, 0 minus one gives −1, and `Integer.MAX_VALUE` plus one
                // wraps to `Integer.MIN_VALUE`.
                state.setValue(((Number) state.getValue()).intValue() + 1);
                break;
            case 5:
                state.setValue(((Number) state.getValue()).intValue() - 1);
                break;
            case 6:
                state.setValue(((Number) state.getValue()).intValue() + 1);
                break;
            case 7:
                state.setValue(!(Boolean) this.state.getValue());
                break;
            case 8:
                state.setValue(true);
                break;
            case 9:
                state.setValue(true);
                break;
            case 10:
                state.setValue(false);
                break;
            case 11:
                state.setValue(!(Boolean) this.state.getValue());
                break;
            case 12:
                state.setValue(false);
                break;
            case 13:
                state.setValue(!(Boolean) this.state.getValue());
                break;
            case 14:
                // The null cases only clear the state. They read nothing, so they work for a state
                // of any type.
                state.setValue(null);
                break;
            case 15:
                state.setValue(null);
                break;
            case 16:
                state.setValue(null);
                break;
            case 17:
                state.setValue(null);
                break;
            case 18:
                state.setValue(null);
                break;
            case 19:
                state.setValue(null);
                break;
            case 20:
                state.setValue(null);
                break;
            case 21:
                state.setValue(null);
                break;
            case 22:
                state.setValue(null);
                break;
            case 23:
                state.setValue(null);
                break;
            case 24:
                state.setValue(true);
                break;
            case 25:
                state.setValue(true);
                break;
            case 26:
                state.setValue(false);
                break;
            case 27:
                state.setValue(!(Boolean) this.state.getValue());
                break;
            case 28:
                state.setValue(true);
                break;
            // Any unlisted `kind`, negative or above 28, ends up here and writes false.
            default:
                state.setValue(false);
                break;
        }
        return Unit.INSTANCE;
    }
}
