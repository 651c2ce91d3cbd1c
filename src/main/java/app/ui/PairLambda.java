package app.ui;

import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Calls renderPartners again with the values captured at construction. The int second argument is
 * unboxed but otherwise unused.
 */
public final class PairLambda implements Function2 {
    public final SyncManager syncManager;
    public final float width;
    public final Function2 content;
    public final Function1 onSelect;
    public final Function0 onOpen;
    public final Function1 onRemove;
    public final Function0 onClose;
    public final int changed;

    public PairLambda(SyncManager syncManager, float width, Function2 content, Function1 onSelect, Function0 onOpen, Function1 onRemove, Function0 onClose, int changed) {
        this.syncManager = syncManager;
        this.width = width;
        this.content = content;
        this.onSelect = onSelect;
        this.onOpen = onOpen;
        this.onRemove = onRemove;
        this.onClose = onClose;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The lowest bit of changed is always set before it is passed on.
        AnswerViewsKt.renderPartners(this.syncManager, this.width, this.content, this.onSelect, this.onOpen, this.onRemove, this.onClose, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
