package app.files2;

import app.chat.SyncManager;
import app.files3.AttachmentPicker;

import core.Unit;
import functions.ActionCallback;
import functions.SuspendFunction2;
import runtime.Composer;
import runtime.ComposerKt;

/**
 * Re-invokes AttachmentPicker.showFiles with the captured position, enabled state, modifier and
 * content. p1 is ignored.
 */
public final class LayoutInvoker implements SuspendFunction2 {
    public final float x;
    public final float y;
    public final boolean enabled;

    public final SyncManager modifier;
    public final ActionCallback content;
    public final int flags;

    public LayoutInvoker(float f, float f2, boolean z, SyncManager syncManager, ActionCallback actionCallback, int i) {
        this.x = f;
        this.y = f2;
        this.enabled = z;
        this.modifier = syncManager;
        this.content = actionCallback;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // ORs in the low bit of the captured flags before normalising them with
        // updateChangedFlags.
        final int iUpdateChangedFlags = ComposerKt.updateChangedFlags(this.flags | 1);
        AttachmentPicker.showFiles(this.x, this.y, this.enabled, this.modifier, this.content, (Composer) p0, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
