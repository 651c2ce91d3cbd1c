/*
 * Runs AnswerViewsKt.MacSheetPanel again with stored arguments when invoked with a Composer. Both
 * branches of the mode switch make the identical call, so mode has no effect, and the flag word is
 * built from a fixed constant rather than from a stored value.
 */
package app.ui;

import app.chat.RiverLine;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToggleHandler implements Function2 {
    public final Function0 onDismiss;
    public final boolean visible;
    public final String title;
    public final RiverLine riverLine;
    public final Function1 onTextChange;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final int mode;

    /**
     * The changed argument is accepted but not stored; nothing in invoke depends on it.
     */
    public ToggleHandler(RiverLine riverLine, boolean visible, String title, Function1 onTextChange, Function0 onConfirm, Function0 onCancel, Function0 onDismiss, int changed, int mode) {
        this.mode = mode;
        this.riverLine = riverLine;
        this.visible = visible;
        this.title = title;
        this.onTextChange = onTextChange;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int swap;
        int currentMode = this.mode;
        Composer composer = (Composer) composerObj;
        // The Integer argument is only unboxed, so a null throws; its value is not otherwise used.
        Integer num = (Integer) changedObj;
        switch (currentMode) {
            case 0:
                num.intValue();
                swap = RecomposeScopeImplKt.updateChangedFlags(1572865);
                // Positional call: the captured values must stay in MacSheetPanel's parameter
                // order, with onTextChange before the three Function0 callbacks.
                AnswerViewsKt.MacSheetPanel(this.riverLine, this.visible, this.title, this.onTextChange, this.onConfirm, this.onCancel, this.onDismiss, composer, swap);
                break;
            default:
                num.intValue();
                swap = RecomposeScopeImplKt.updateChangedFlags(1572865);
                AnswerViewsKt.MacSheetPanel(this.riverLine, this.visible, this.title, this.onTextChange, this.onConfirm, this.onCancel, this.onDismiss, composer, swap);
                break;
        }
        return Unit.INSTANCE;
    }
}
