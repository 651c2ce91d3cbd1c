package app.ui;

import app.chat.HandDeskState;
import app.chat.PendingHandStore;
import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Map;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Variant 0 only takes back the queued stop of follow cause. Any other variant drops the pending work keyed by
 * cause.
 */
public final class CollectionAction implements Function0 {
    public final int variant;
    public final SyncManager owner;
    public final String cause;

    public CollectionAction(final SyncManager coroutine, final String str, final int i) {
        this.variant = i;
        this.owner = coroutine;
        this.cause = str;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.owner.getAnalytics().cancelFollowSchedule(this.cause);
                return Unit.INSTANCE;
            default:
                final PendingHandStore store = this.owner.cacheManager;
                final MutableStateFlow pendingState = store.pendingState;
                // The entry is removed from cacheJobRegistry before the call. A missing key yields null
                // and skips the call.
                final Job job = store.cacheJobRegistry.remove(this.cause);
                if (job != null) {
                    job.cancel((java.util.concurrent.CancellationException) null);
                }

                // While cause is in inFlight, the pending map stays as it is. Otherwise the new
                // map goes into pendingState and to savePending, so the state and the saved copy
                // match.
                if (!store.inFlight.contains(this.cause)) {
                    HandDeskState handState2 = (HandDeskState) pendingState.getValue();
                    final Map pending = MapsKt.minus(handState2.pending, this.cause);
                    pendingState.setValue(handState2.copy(pending, handState2.getFailed()));
                    store.savePending(pending);
                }
                return Unit.INSTANCE;
        }
    }
}
