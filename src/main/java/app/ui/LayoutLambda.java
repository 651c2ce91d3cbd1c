/*
 * Restart lambda for AttachmentUtils.ChatScreen. It replays the sync manager, scale,
 * text/send/scale callbacks, attach, camera, link, copy and back handlers, the two insets and the
 * modifier.
 */
package app.ui;

import app.chat.SyncManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LayoutLambda implements Function2 {

    public final SyncManager syncManager;
    public final float scale;
    public final Function1 onTextChange;
    public final Function0 onSend;
    public final Function1 onScaleChange;
    public final Function0 onAttach;
    public final Function0 onCamera;
    public final Function1 onOpenLink;
    public final Function1 onCopy;
    public final Function0 onBack;
    public final float topInset;
    public final float bottomInset;
    public final Modifier modifier;
    /**
     * First changed mask. Compose packs a few bits per parameter into each int, so ChatScreen's
     * long parameter list needs a second mask.
     */
    public final int changed;
    /**
     * Second changed mask, covering the parameters that do not fit in the first.
     */
    public final int changed1;
    public final int defaults;

    public LayoutLambda(SyncManager syncManager, float scale, Function1 onTextChange, Function0 onSend, Function1 onScaleChange, Function0 onAttach, Function0 onCamera, Function1 onOpenLink, Function1 onCopy, Function0 onBack, float topInset, float bottomInset, Modifier modifier, int changed, int changed1, int defaults) {
        this.syncManager = syncManager;
        this.scale = scale;
        this.onTextChange = onTextChange;
        this.onSend = onSend;
        this.onScaleChange = onScaleChange;
        this.onAttach = onAttach;
        this.onCamera = onCamera;
        this.onOpenLink = onOpenLink;
        this.onCopy = onCopy;
        this.onBack = onBack;
        this.topInset = topInset;
        this.bottomInset = bottomInset;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composable, Object row) {
        Composer composer = (Composer) composable;
        ((Integer) row).intValue();
        // The force bit lives only in the first mask, so only that one gets the OR with 1; the
        // second is adjusted unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // Defaults mask, passed through as captured because default choices do not change on
        // restart.
        int i = this.defaults;
        AttachmentUtils.ChatScreen(this.syncManager, this.scale, this.onTextChange, this.onSend, this.onScaleChange, this.onAttach, this.onCamera, this.onOpenLink, this.onCopy, this.onBack, this.topInset, this.bottomInset, this.modifier, composer, updateChangedFlags, updateChangedFlags2, i);
        return Unit.INSTANCE;
    }
}
