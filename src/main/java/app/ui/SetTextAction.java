/*
 * Writes a captured string into one state and resets a second state when invoked: mode 0 stores an
 * empty string there, and any other mode stores false. The second state therefore holds a String
 * or a Boolean depending on mode, and each mode must be given a matching state.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetTextAction implements Function0 {
    public final int mode;
    public final String text;
    public final MutableState textState;
    public final MutableState flagState;

    public SetTextAction(String text, MutableState textState, MutableState flagState, int mode) {
        this.mode = mode;
        this.text = text;
        this.textState = textState;
        this.flagState = flagState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Mode 0 clears the second state with an empty string
                MutableState mutableState = this.textState;
                mutableState.setValue(this.text);
                this.flagState.setValue("");
                break;
            default:
                String str = this.text;
                // getClass throws NullPointerException for a null text, so this branch never
                // stores null.
                str.getClass();
                this.textState.setValue(str);
                Boolean bool = Boolean.FALSE;
                MutableState mutableState2 = this.flagState;
                mutableState2.setValue(bool);
                break;
        }
        return Unit.INSTANCE;
    }
}
