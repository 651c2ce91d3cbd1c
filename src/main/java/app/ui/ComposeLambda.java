package app.ui;

import app.chat.SyncManager;
import app.work.WorksOffer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Both kinds make the identical call with Modifier.Companion as a fixed argument. The constructor's key
 * parameter is stored as offer.
 */
public final class ComposeLambda implements Function2 {
    public final int kind;
    public final WorksOffer offer;
    public final SyncManager navigator;
    public final Function0 content;
    public final int changed;

    public ComposeLambda(WorksOffer key, SyncManager navigator, Function0 content, int changed, int kind) {
        this.kind = kind;
        this.offer = key;
        this.navigator = navigator;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Integer) obj2).getClass();
                // The lowest bit of changed is always set before it is passed on.
                AnswerViewsKt.renderWorksPanel(this.offer, this.navigator, this.content, Modifier.Companion, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).getClass();
                AnswerViewsKt.renderWorksPanel(this.offer, this.navigator, this.content, Modifier.Companion, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
