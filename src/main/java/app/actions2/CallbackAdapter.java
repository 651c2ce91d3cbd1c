package app.actions2;

import app.model2.FileMade;
import androidx.compose.ui.unit.Density;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Color;

/**
 * Every mode runs the action and ignores the argument beyond a type check.
 */
public final class CallbackAdapter implements Function1 {
    public final int $r8$classId;
    public final Function0 $action;

    public CallbackAdapter(Function0 actionCallback, int i) {
        this.$r8$classId = i;
        this.$action = actionCallback;
    }

    /**
     * Modes 2 and 3 return the action's result cast to Color; the others return Unit. Modes 0, 4
     * and the default throw on a null argument, while modes 1, 2, 3 and 5 accept null. Modes 1 and 5
     * are tap detectors' callbacks (a tap, a long press), handed the finger's Offset.
     * Modes 0 and 4 have no caller and their argument's type stands nowhere: only its null check stays.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                obj.getClass();
                this.$action.invoke();
                return Unit.INSTANCE;
            case 1: {
                Offset tap = (Offset) obj;
                this.$action.invoke();
                return Unit.INSTANCE;
            }
            case 2: {
                Density density = (Density) obj;
                return (Color) this.$action.invoke();
            }
            case 3: {
                Density density = (Density) obj;
                return (Color) this.$action.invoke();
            }
            case 4:
                obj.getClass();
                this.$action.invoke();
                return Unit.INSTANCE;
            case 5: {
                Offset press = (Offset) obj;
                this.$action.invoke();
                return Unit.INSTANCE;
            }
            default:
                ((FileMade) obj).getClass();
                this.$action.invoke();
                return Unit.INSTANCE;
        }
    }
}
