/*
 * Writes to one captured Compose state when invoked. Kind 0 clears it to null, and kinds 1, 2, 7,
 * 8, 12, 13, 15, 16, 21, 26 and 27 flip a Boolean. Kinds 3, 4, 9, 10, 11, 23 and 28 write true,
 * and kinds 5, 6, 14, 20, 22, 24 and 25 write false. Kinds 17, 18 and 19 store Delete, Unpublish
 * and Archive, and every other kind stores the string "all".
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Sets or toggles one state holder; kind selects the value written.
public final class StateUpdateAction implements Function0 {

    public final int kind;

    public final MutableState state;

    /**
     * The second argument becomes kind and is never changed afterwards.
     */
    public StateUpdateAction(MutableState nav, int weight) {
        this.kind = weight;
        this.state = nav;
    }

    @Override
    public final Object invoke() {
        // Many kinds behave identically, and each still has its own case. Adding or renumbering
        // cases changes what existing callers get, because any number not listed falls through to
        // the string default.
        switch(this.kind) {
            case 0:
                this.state.setValue(null);
                break;
            case 1:
                MutableState mutableState = state;
                // A toggle casts and unboxes the current value, so the state must already hold a
                // Boolean. For example, false becomes true. A null or non-Boolean value throws
                // here instead of toggling.
                mutableState.setValue(!(Boolean) mutableState.getValue());
                break;
            case 2:
                MutableState mutableState2 = state;
                mutableState2.setValue(!(Boolean) mutableState2.getValue());
                break;
            case 3:
                state.setValue(Boolean.TRUE);
                break;
            case 4:
                state.setValue(Boolean.TRUE);
                break;
            case 5:
                state.setValue(Boolean.FALSE);
                break;
            case 6:
                state.setValue(Boolean.FALSE);
                break;
            case 7:
                MutableState mutableState3 = state;
                mutableState3.setValue(!(Boolean) mutableState3.getValue());
                break;
            case 8:
                MutableState mutableState4 = state;
                mutableState4.setValue(!(Boolean) mutableState4.getValue());
                break;
            case 9:
                state.setValue(Boolean.TRUE);
                break;
            case 10:
                state.setValue(Boolean.TRUE);
                break;
            case 11:
                state.setValue(Boolean.TRUE);
                break;
            case 12:
                MutableState mutableState5 = state;
                mutableState5.setValue(!(Boolean) mutableState5.getValue());
                break;
            case 13:
                MutableState mutableState6 = state;
                mutableState6.setValue(!(Boolean) mutableState6.getValue());
                break;
            case 14:
                state.setValue(Boolean.FALSE);
                break;
            case 15:
                MutableState mutableState7 = state;
                mutableState7.setValue(!(Boolean) mutableState7.getValue());
                break;
            case 16:
                MutableState mutableState8 = state;
                mutableState8.setValue(!(Boolean) mutableState8.getValue());
                break;
            case 17:
                // Kinds 17 to 19 need a state that accepts RowAction values, not Booleans.
                state.setValue(RowAction.Delete);
                break;
            case 18:
                state.setValue(RowAction.Unpublish);
                break;
            case 19:
                state.setValue(RowAction.Archive);
                break;
            case 20:
                state.setValue(Boolean.FALSE);
                break;
            case 21:
                MutableState mutableState9 = state;
                mutableState9.setValue(!(Boolean) mutableState9.getValue());
                break;
            case 22:
                state.setValue(Boolean.FALSE);
                break;
            case 23:
                state.setValue(Boolean.TRUE);
                break;
            case 24:
                state.setValue(Boolean.FALSE);
                break;
            case 25:
                state.setValue(Boolean.FALSE);
                break;
            case 26:
                MutableState mutableState10 = state;
                mutableState10.setValue(!(Boolean) mutableState10.getValue());
                break;
            case 27:
                MutableState mutableState11 = state;
                mutableState11.setValue(!(Boolean) mutableState11.getValue());
                break;
            case 28:
                state.setValue(Boolean.TRUE);
                break;
            default:
                // Reached by any kind other than 0 to 28, including negative numbers. The state
                // must accept a String.
                state.setValue("all");
                break;
        }
        return Unit.INSTANCE;
    }
}
