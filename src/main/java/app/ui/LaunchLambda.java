/*
 * When invoked, starts a PageLoadTask for the captured sync manager and key as a new coroutine in
 * the captured scope, then returns Unit without waiting for it; the job that launch returns is
 * dropped.
 */
package app.ui;

import app.actions2.PageLoadTask;
import app.chat.SyncManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchLambda implements Function0 {
    public final int variant;
    public final CoroutineScope scope;
    public final SyncManager syncManager;
    public final String key;

    public LaunchLambda(CoroutineScope coroutineScope, SyncManager syncManager, String str, int i) {
        this.variant = i;
        this.scope = coroutineScope;
        this.syncManager = syncManager;
        this.key = str;
    }

    @Override
    public Object invoke() {
        switch (this.variant) {
            // Variant 0 builds the task with 7 as its last argument and every other variant uses
            // 9; the scope, the empty extra context and the default start are the same in both
            // branches.
            case 0: {
                PageLoadTask task = new PageLoadTask(this.syncManager, this.key, null, 7);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
                break;
            }
            default: {
                PageLoadTask task = new PageLoadTask(this.syncManager, this.key, null, 9);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
