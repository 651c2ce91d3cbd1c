/*
 * Replays the ConnectionRow composable for one connection offer when Compose restarts this scope.
 * It passes on the captured connection id, offer, sync manager and accept/decline callbacks.
 * Compose calls invoke with the composer and an Integer. The Integer is unboxed but not otherwise
 * used, and the captured changed mask is adjusted before it reaches the callee.
 */
package app.ui;

import app.model2.ConnectOffer;
import app.chat.SyncManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionContentLambda implements Function2 {
    /**
     * Only picks a switch branch; both branches make the same ConnectionRow call, so every value
     * gives the same result.
     */
    public final int variant;
    public final String connectionId;
    public final ConnectOffer offer;
    public final SyncManager syncManager;
    public final Function1 onAccept;
    public final Function1 onDecline;
    /**
     * Changed-flag bits from the original call, replayed so ConnectionRow sees the same
     * parameter-stability state it had the first time.
     */
    public final int changed;

    public ActionContentLambda(String connectionId, ConnectOffer offer, SyncManager syncManager, Function1 onAccept, Function1 onDecline, int changed, int variant) {
        this.variant = variant;
        this.connectionId = connectionId;
        this.offer = offer;
        this.syncManager = syncManager;
        this.onAccept = onAccept;
        this.onDecline = onDecline;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object row) {
        switch (this.variant) {
            case 0: {
                // The cast throws ClassCastException if Compose hands in anything other than a
                // Composer, so this lambda is only meant for a restart slot.
                Composer composer2 = (Composer) composer;
                ((Integer) row).intValue();
                // The low bit is forced on the captured changed mask before it is adjusted. The
                // modifier is always Modifier.Companion, since no modifier is captured.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AnswerViewsKt.ConnectionRow(this.connectionId, this.offer, this.syncManager, this.onAccept, this.onDecline, Modifier.Companion, composer2, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer3 = (Composer) composer;
                ((Integer) row).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AnswerViewsKt.ConnectionRow(this.connectionId, this.offer, this.syncManager, this.onAccept, this.onDecline, Modifier.Companion, composer3, updateChangedFlags2);
                return Unit.INSTANCE;
            }
        }
    }
}
