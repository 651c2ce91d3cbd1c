/*
 * Writes a received String into a MutableState. The two `kind` branches do the same thing, so
 * `kind` has no effect on the outcome.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

public final class TextSetter implements Function1 {
    public final int kind;
    public final MutableState state;

    public TextSetter(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        switch (kind) {
            case 0:
                // The cast fails for a non-String argument, and the `getClass` call rejects null
                // before the state is touched.
                String str = (String) obj;
                str.getClass();
                state.setValue(str);
                return unit;
            default:
                String str2 = (String) obj;
                str2.getClass();
                state.setValue(str2);
                return unit;
        }
    }
}
