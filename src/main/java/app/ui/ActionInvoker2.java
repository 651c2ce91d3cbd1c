/*
 * Holds the arguments for one of four AnswerViewsKt composables and, when invoked with a Composer,
 * calls the one picked by mode with those arguments and refreshed change flags. The same three
 * values (text, syncManager and onAction) go to each target, so one instance can run its chosen
 * composable again with identical inputs.
 */
package app.ui;

import app.chat.SyncManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionInvoker2 implements Function2 {
    /**
     * Change flags captured at construction; invoke ORs in bit 0 and passes the result through
     * updateChangedFlags before each call.
     */
    public final int $$changed;
    public final Function0 onAction;
    public final SyncManager syncManager;
    public final String text;
    /**
     * Selects the target: 0 gives HandPanel, 1 ShowSearchDialog, 2 ScheduleLoader, and any other
     * value setupStateEffect.
     */
    public final int mode;

    public ActionInvoker2(String text, SyncManager syncManager, Function0 onAction, int changed, int mode) {
        this.mode = mode;
        this.text = text;
        this.syncManager = syncManager;
        this.onAction = onAction;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int swap;
        int currentMode = this.mode;
        Composer composer = (Composer) composerObj;
        Integer num = (Integer) changedObj;
        switch (currentMode) {
            case 0:
                // The incoming flag is only unboxed, so a null argument throws here; its value is
                // not otherwise used.
                num.intValue();
                swap = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AnswerViewsKt.HandPanel(this.text, this.syncManager, this.onAction, composer, swap);
                break;
            case 1:
                num.intValue();
                swap = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AnswerViewsKt.ShowSearchDialog(this.text, this.syncManager, this.onAction, composer, swap);
                break;
            case 2:
                num.intValue();
                swap = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AnswerViewsKt.ScheduleLoader(this.text, this.syncManager, this.onAction, composer, swap);
                break;
            default:
                num.intValue();
                swap = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AnswerViewsKt.setupStateEffect(this.text, this.syncManager, this.onAction, composer, swap);
                break;
        }
        return Unit.INSTANCE;
    }
}
