/*
 * Stores the arguments of a composable call so the call can be rerun later as a two-argument
 * function that receives a Composer. invoke switches on kind. Kind 0 calls
 * AnswerViewsKt.showRecentWork, and any other value calls GateScreensKt.showSearchResults, each
 * with the same seven stored values.
 */
package app.ui;

import app.chat.SyncManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
    public final int kind;
    public final String label;
    public final float width;
    public final float height;
    public final boolean enabled;
    public final SyncManager icon;
    public final Function1 onClick;
    public final Function0 onLongClick;
    /**
     * Change flags from the first call. invoke ORs in bit 0 and passes the result through
     * updateChangedFlags before forwarding it.
     */
    public final int changed;

    public ActionLambda(String label, float width, float height, boolean enabled, SyncManager icon, Function1 onClick, Function0 onLongClick, int changed, int kind) {
        this.kind = kind;
        this.label = label;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.icon = icon;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        switch (this.kind) {
            case 0:
                // The second argument is ignored, so the flags always come from the stored changed
                // field and not from the caller.
                AnswerViewsKt.showRecentWork(this.label, this.width, this.height, this.enabled, this.icon, this.onClick, this.onLongClick, (Composer) value1, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                GateScreensKt.showSearchResults(this.label, this.width, this.height, this.enabled, this.icon, this.onClick, this.onLongClick, (Composer) value1, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
