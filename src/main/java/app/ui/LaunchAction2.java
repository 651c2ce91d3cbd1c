/*
 * Click handler that starts a background FetchItemsJob for a work item, place and action in the
 * captured coroutine scope. The last job argument is 0 or 1, chosen by the variant.
 */
package app.ui;

import app.chat.SyncManager;
import app.work.WorkAction;
import app.work.WorkItem;
import app.work.WorkPlace;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchAction2 implements Function0 {
    public final int variant;
    public final CoroutineScope scope;
    public final SyncManager syncManager;
    public final WorkItem item;
    public final WorkPlace place;
    public final WorkAction action;

    public LaunchAction2(CoroutineScope scope, SyncManager syncManager, WorkItem item, WorkPlace place, WorkAction action, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.syncManager = syncManager;
        this.item = item;
        this.place = place;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // The null argument leaves the job without a continuation; launch supplies one
                // when it starts the coroutine.
                FetchItemsJob fetchItemsJob = new FetchItemsJob(this.syncManager, this.item, this.place, this.action, null, 0);
                // Returns as soon as the coroutine is scheduled. The Job is not kept, so the work
                // can be cancelled only through the scope.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, fetchItemsJob);
                return Unit.INSTANCE;
            }
            default: {
                FetchItemsJob fetchItemsJob2 = new FetchItemsJob(this.syncManager, this.item, this.place, this.action, null, 1);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, fetchItemsJob2);
                return Unit.INSTANCE;
            }
        }
    }
}
