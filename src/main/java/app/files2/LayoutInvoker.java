/*
 * Replays the files home composable with the values captured at construction. A new Composer is
 * supplied on each call, and the same stored arguments are reused every time.
 */
package app.files2;

import app.chat.SyncManager;
import app.files.FilesHomeKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes the files home (app.files.HomeContent) with the captured position, enabled state, modifier and
 * content. p1 is ignored.
 */
public final class LayoutInvoker implements Function2 {
    public final float x;
    public final float y;
    /**
     * Passed through unchanged as the third argument of HomeContent.
     */
    public final boolean enabled;

    public final SyncManager modifier;
    public final Function0 content;
    /**
     * The caller's changed flags. They are kept raw here and adjusted on each invoke.
     */
    public final int flags;

    public LayoutInvoker(float f, float f2, boolean z, SyncManager syncManager, Function0 actionCallback, int i) {
        this.x = f;
        this.y = f2;
        this.enabled = z;
        this.modifier = syncManager;
        this.content = actionCallback;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Sets the low bit of the stored flags before updateChangedFlags. For example, a flags
        // value of 4 becomes 5.
        final int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        FilesHomeKt.HomeContent(this.x, this.y, this.enabled, this.modifier, this.content, (Composer) p0, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
