package app.ui;

import app.chat.HandDeskState;
import app.chat.PendingHandStore;
import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Map;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Variant 0 only tracks cause through analytics. Any other variant drops the pending work keyed by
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
                this.owner.analytics.track(this.cause);
                return Unit.INSTANCE;
            default:
                final PendingHandStore store = this.owner.cacheManager;
                final MutableStateFlow pendingState = store.pendingState;
                // The entry is removed from matterTexts before the call. A missing key yields null
                // and skips the call.
                final Job job = (Job) store.matterTexts.remove(this.cause);
                if (job != null) {
                    job.cancel((java.util.concurrent.CancellationException) null);
                }

                // While cause is in inFlight, the pending map stays as it is. Otherwise the new
                // map goes into pendingState and to savePending, so the state and the saved copy
                // match.
                if (!store.inFlight.contains(this.cause)) {
                    HandDeskState handState2 = (HandDeskState) pendingState.getValue();
                    final Map pending = r8.y_2.Y(this.cause, handState2.pending);
                    pendingState.j(null, HandDeskState.copy(handState2, pending, null, 2));
                    store.savePending(pending);
                }
                return Unit.INSTANCE;
        }
    }
}
