package app.files2;

import app.chat.SyncManager;
import app.files3.AttachmentPicker;
import app.ui.AnswerViewsKt;

import core.Callback;
import core.Unit;
import functions.ActionCallback;
import functions.Function1;
import functions.SuspendFunction2;
import runtime.Composer;
import runtime.ComposerKt;

/**
 * Re-invokes a composable with its captured arguments. switchId selects attachMenu (0) or
 * GroupEditor (1). p1 is ignored.
 */
public final class ComposeInvoker implements SuspendFunction2 {
    public final int switchId;

    public final SyncManager modifier;
    public final float alpha;
    public final ActionCallback content;
    public final Object param;
    public final Callback param2;
    public final int changed;

    /**
     * The constructor used fixes switchId. param and param2 hold different types for each
     * constructor, and the casts in invoke depend on that.
     */
    public ComposeInvoker(SyncManager syncManager, float f, ActionCallback actionCallback, ActionCallback actionCallback2, ActionCallback actionCallback3, int i) {
        this.switchId = 0;
        this.modifier = syncManager;
        this.alpha = f;
        this.content = actionCallback;
        this.param = actionCallback2;
        this.param2 = actionCallback3;
        this.changed = i;
    }

    public ComposeInvoker(SyncManager syncManager, String str, float f, Function1 function1, ActionCallback actionCallback, int i) {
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
                // ORs in the low bit of the captured flags before normalising them with
                // updateChangedFlags.
                int iUpdateChangedFlags = ComposerKt.updateChangedFlags(this.changed | 1);
                AttachmentPicker.attachMenu(this.modifier, this.alpha, this.content, (ActionCallback) this.param, (ActionCallback) this.param2, (Composer) p0, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                int iUpdateChangedFlags2 = ComposerKt.updateChangedFlags(this.changed | 1);
                AnswerViewsKt.GroupEditor(this.modifier, (String) this.param, this.alpha, (Function1) this.param2, this.content, (Composer) p0, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
