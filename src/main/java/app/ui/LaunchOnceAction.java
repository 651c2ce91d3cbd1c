/*
 * Launches a TakeoverCoroutine for a captured TakeoverSession in a captured scope when invoked.
 * The coroutine's last constructor argument is 3 for mode 0 and 2 for any other mode. Each invoke
 * starts a fresh coroutine and returns at once without keeping the Job.
 */
package app.ui;

import app.model2.TakeoverCoroutine;
import app.model2.TakeoverSession;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchOnceAction implements Function0 {
    public final int mode;
    public final CoroutineScope scope;
    public final TakeoverSession session;

    public LaunchOnceAction(CoroutineScope coroutineScope, TakeoverSession mediaShareRequestManager, int mode) {
        this.mode = mode;
        this.scope = coroutineScope;
        this.session = mediaShareRequestManager;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // EmptyCoroutineContext adds nothing to the scope's context, and the DEFAULT start
                // schedules the coroutine right away.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TakeoverCoroutine(this.session, null, 3));
                break;
            default:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TakeoverCoroutine(this.session, null, 2));
                break;
        }
        return Unit.INSTANCE;
    }
}
