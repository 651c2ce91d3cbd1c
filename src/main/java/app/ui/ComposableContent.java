/*
 * Stores every argument of AnswerViewsKt.Show so that Show can be called again later with a fresh
 * Composer. invoke uses its first argument as that Composer and ignores the second. It then passes
 * the stored values back in their original order, together with two recomputed flag masks.
 */
package app.ui;

import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableContent implements Function2 {
    /**
     * flags, changed and defaultFlags are integer masks handed through to Show. Only changed is
     * altered before the call.
     */
    public final int flags;
    public final float width;
    public final float height;
    public final float padding;
    public final boolean activity;
    public final boolean expanded;
    public final SyncManager physicsEngine;
    public final Function0 onClick;
    public final Function2 content;
    public final Function1 onMenuClick;
    public final Function0 onDismiss;
    public final Function1 closeButtonAnimation;
    public final Function0 closeButtonClick;
    public final int changed;
    public final int defaultFlags;

    public ComposableContent(final int flags, final float width, final float height, final float padding, final boolean activity, final boolean expanded, final SyncManager physicsEngine, final Function0 onClick, final Function2 content, final Function1 onMenuClick, final Function0 onDismiss, final Function1 closeButtonAnimation, final Function0 closeButtonClick, final int changed, final int defaultFlags) {
        this.flags = flags;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.activity = activity;
        this.expanded = expanded;
        this.physicsEngine = physicsEngine;
        this.onClick = onClick;
        this.content = content;
        this.onMenuClick = onMenuClick;
        this.onDismiss = onDismiss;
        this.closeButtonAnimation = closeButtonAnimation;
        this.closeButtonClick = closeButtonClick;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object i) {
        // The lowest bit is set on the stored changed mask before both masks go through
        // updateChangedFlags. For example, a stored 0b0110 becomes 0b0111 first. defaultFlags gets
        // no added bit.
        final int length2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        final int length3 = RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);

        // onClick, onMenuClick and onDismiss are the same stored fields, read without the this.
        // prefix. The argument order must match Show's parameter list exactly.
        AnswerViewsKt.Show(this.flags,
                this.width, this.height,
                this.padding,
                this.activity,  this.expanded,
                this.physicsEngine, onClick,
                this.content,
              onMenuClick,  onDismiss,
                this.closeButtonAnimation,
                this.closeButtonClick,
                (Composer)o,  length2, length3);
        return Unit.INSTANCE;
    }
}
