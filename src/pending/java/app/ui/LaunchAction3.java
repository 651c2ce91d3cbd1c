package app.ui;

import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Both variants launch a SyncCoroutine on the captured scope. They differ only in its last
 * argument, 2 for variant 0 and 5 for any other.
 */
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
        switch (this.variant) {
            case 0:
                p9.w_2.t(this.scope, null, new SyncCoroutine(this.repository, null, 2), 3);
                return Unit.INSTANCE;
            default:
                p9.w_2.t(this.scope, null, new SyncCoroutine(this.repository, null, 5), 3);
                return Unit.INSTANCE;
        }
    }
}
