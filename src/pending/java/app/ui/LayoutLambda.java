package app.ui;

import app.chat.SyncManager;
import app.compose.Composer;
import app.compose.ComposerKt;
import app.functions.ActionCallback;
import app.functions.Function1;
import app.functions.SuspendFunction2;
import app.lang.Unit;
import app.ui.modifier.Modifier2;

/**
 * Composable wrapper that replays ChatScreen with every captured argument, including both insets
 * and the modifier.
 */
public final class LayoutLambda implements SuspendFunction2 {

    public final SyncManager syncManager;
    public final float scale;
    public final Function1 onTextChange;
    public final ActionCallback onSend;
    public final Function1 onScaleChange;
    public final ActionCallback onAttach;
    public final ActionCallback onCamera;
    public final Function1 onOpenLink;
    public final Function1 onCopy;
    public final ActionCallback onBack;
    public final float topInset;
    public final float bottomInset;
    public final Modifier2 modifier;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public LayoutLambda(SyncManager syncManager, float scale, Function1 onTextChange, ActionCallback onSend, Function1 onScaleChange, ActionCallback onAttach, ActionCallback onCamera, Function1 onOpenLink, Function1 onCopy, ActionCallback onBack, float topInset, float bottomInset, Modifier2 modifier, int changed, int changed1, int defaults) {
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
        // The two changed masks are handled differently. The first gets its low bit forced before
        // adjustment, the second is adjusted without it, and defaults passes unchanged. Swapping
        // their order would mix the bits meant for different parameters.
        int updateChangedFlags = ComposerKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags2 = ComposerKt.updateChangedFlags(this.changed1);
        int i = this.defaults;
        AttachmentUtils.ChatScreen(this.syncManager, this.scale, this.onTextChange, this.onSend, this.onScaleChange, this.onAttach, this.onCamera, this.onOpenLink, this.onCopy, this.onBack, this.topInset, this.bottomInset, this.modifier, composer, updateChangedFlags, updateChangedFlags2, i);
        return Unit.INSTANCE;
    }
}
