/*
 * Holds the arguments of one of two composable calls and replays that call when invoked, with p0
 * as the Composer and p1 ignored. The first constructor sets switchId to 0 and routes to
 * AttachmentPicker.attachMenu. The second sets it to 1 and routes to AnswerViewsKt.GroupEditor.
 * The fields param and param2 change type with the variant: param holds a Function0 or a String,
 * and param2 holds a Function0 or a Function1. The casts in invoke therefore hold only for the
 * constructor that built the object.
 */
package app.files2;

import app.chat.SyncManager;
import app.files3.AttachmentPicker;
import app.ui.AnswerViewsKt;

import kotlin.Function;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeInvoker implements Function2 {
    /**
     * Fixed by the constructor: 0 for the attach menu, 1 for the group editor. The default branch
     * of invoke also handles 1.
     */
    public final int switchId;

    public final SyncManager modifier;
    public final float alpha;
    public final Function0 content;
    public final Object param;
    public final Function param2;
    /**
     * The caller's changed flags, stored unmodified. invoke adjusts them on every call.
     */
    public final int changed;

    public ComposeInvoker(SyncManager syncManager, float f, Function0 actionCallback, Function0 actionCallback2, Function0 actionCallback3, int i) {
        this.switchId = 0;
        this.modifier = syncManager;
        this.alpha = f;
        this.content = actionCallback;
        this.param = actionCallback2;
        this.param2 = actionCallback3;
        this.changed = i;
    }

    public ComposeInvoker(SyncManager syncManager, String str, float f, Function1 function1, Function0 actionCallback, int i) {
        this.switchId = 1;
        this.modifier = syncManager;
        this.param = str;
        this.alpha = f;
        this.param2 = function1;
        this.content = actionCallback;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.switchId) {
            case 0:
                // Sets the low bit of the stored flags before updateChangedFlags adjusts them. For
                // example, stored flags of 6 are passed on as 7.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AttachmentPicker.attachMenu(this.modifier, this.alpha, this.content, (Function0) this.param, (Function0) this.param2, (Composer) p0, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The String cast on param is valid only because switchId 1 comes from the
                // constructor that stores a String there.
                AnswerViewsKt.GroupEditor(this.modifier, (String) this.param, this.alpha, (Function1) this.param2, this.content, (Composer) p0, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
