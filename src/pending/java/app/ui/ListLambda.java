package app.ui;

import app.chat.SyncManager;
import app.compose.Composer;
import app.compose.ComposerKt;
import app.functions.ActionCallback;
import app.functions.Function1;
import app.functions.SuspendFunction2;
import app.lang.Unit;
import app.ui.modifier.Modifier2;

import java.util.List;

/**
 * Composable wrapper that replays renderPageActions with the captured pages, progress, loading
 * flag and callbacks.
 */
public final class ListLambda implements SuspendFunction2 {
    public final int changed;
    public final float progress;
    public final Function1 onPageSelect;
    public final ActionCallback onPrevious;
    public final ActionCallback onClose;
    public final List pages;
    public final ActionCallback onNext;
    public final boolean loading;
    public final SyncManager syncManager;
    public final int defaults;
    public final Modifier2 modifier;

    public ListLambda(SyncManager syncManager, List pages, float progress, boolean loading, ActionCallback onPrevious, Function1 onPageSelect, ActionCallback onNext, ActionCallback onClose, Modifier2 modifier, int changed, int defaults) {
        this.syncManager = syncManager;
        this.pages = pages;
        this.progress = progress;
        this.loading = loading;
        this.onPrevious = onPrevious;
        this.onPageSelect = onPageSelect;
        this.onNext = onNext;
        this.onClose = onClose;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composable, Object row) {
        Composer composer = (Composer) composable;
        ((Integer) row).intValue();
        // changed gets its low bit forced before adjustment, and defaults goes through unchanged.
        // Only the order of the call arguments matters, not the order the fields are declared in.
        int updateChangedFlags = ComposerKt.updateChangedFlags(this.changed | 1);
        AnswerViewsKt.renderPageActions(this.syncManager, this.pages, this.progress, this.loading, this.onPrevious, this.onPageSelect, this.onNext, this.onClose, this.modifier, composer, updateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
