/*
 * Restart lambda for renderPageActions. It replays the sync manager, page list, progress, loading
 * flag, previous/select/next/close callbacks and modifier.
 */
package app.ui;

import app.chat.SyncManager;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListLambda implements Function2 {
    public final int changed;
    public final float progress;
    public final Function1 onPageSelect;
    public final Function0 onPrevious;
    public final Function0 onClose;
    public final List pages;
    public final Function0 onNext;
    public final boolean loading;
    public final SyncManager syncManager;
    public final int defaults;
    public final Modifier modifier;

    /**
     * The constructor's parameter order matches the renderPageActions call, not the field
     * declaration order, so new fields should be added in call order.
     */
    public ListLambda(SyncManager syncManager, List pages, float progress, boolean loading, Function0 onPrevious, Function1 onPageSelect, Function0 onNext, Function0 onClose, Modifier modifier, int changed, int defaults) {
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
        // Only the force bit is added here; the defaults mask below is forwarded untouched.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AnswerViewsKt.renderPageActions(this.syncManager, this.pages, this.progress, this.loading, this.onPrevious, this.onPageSelect, this.onNext, this.onClose, this.modifier, composer, updateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
