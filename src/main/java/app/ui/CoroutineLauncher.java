/*
 * Starts a LoadTextCoroutine in the given scope when invoked, passing the SyncManager and the
 * onResult callback, and returns without waiting for it. The mode picks which variant number the
 * coroutine receives; the launch itself uses the scope's own context with default start.
 */
package app.ui;

import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CoroutineLauncher implements Function0 {
    public final CoroutineScope scope;
    public final Function1 onResult;
    public final SyncManager syncManager;
    /**
     * Mapped in invoke to the LoadTextCoroutine variant: 0 gives 1, 1 gives 0, 2 gives 4, 3 gives
     * 2, and any other value gives 3.
     */
    public final int mode;

    public CoroutineLauncher(CoroutineScope scope, SyncManager syncManager, Function1 onResult, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.syncManager = syncManager;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke() {
        // Each call launches a new coroutine; repeated calls are not merged or skipped.
        switch (this.mode) {
            case 0:
                // EmptyCoroutineContext adds nothing, so the job inherits the scope's context,
                // including its dispatcher and its cancellation.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadTextCoroutine(this.syncManager, this.onResult, null, 1));
                return Unit.INSTANCE;
            case 1:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadTextCoroutine(this.syncManager, this.onResult, null, 0));
                return Unit.INSTANCE;
            case 2:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadTextCoroutine(this.syncManager, this.onResult, null, 4));
                return Unit.INSTANCE;
            case 3:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadTextCoroutine(this.syncManager, this.onResult, null, 2));
                return Unit.INSTANCE;
            default:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadTextCoroutine(this.syncManager, this.onResult, null, 3));
                return Unit.INSTANCE;
        }
    }
}
