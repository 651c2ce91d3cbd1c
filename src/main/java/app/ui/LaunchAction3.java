/*
 * Launches a SyncCoroutine on the captured scope with the repository and a mode number: 2 for
 * variant 0 and 5 for any other variant. It returns at once without waiting for the coroutine.
 */
package app.ui;

import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchAction3 implements Function0 {
    public final int variant;
    public final CoroutineScope scope;
    public final SyncManager repository;

    public LaunchAction3(final CoroutineScope scope, final SyncManager repository, final int i) {
        this.variant = i;
        this.scope = scope;
        this.repository = repository;
    }

    @Override
    public final Object invoke() {
        // Any variant other than 0 takes the default branch and uses mode 5.
        switch (this.variant) {
            case 0:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncCoroutine(this.repository, null, 2));
                return Unit.INSTANCE;
            default:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncCoroutine(this.repository, null, 5));
                return Unit.INSTANCE;
        }
    }
}
