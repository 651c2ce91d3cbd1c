/*
 * Zero-argument action that starts a ConnectProviderAction coroutine in the stored scope for the
 * stored AuthRepository, with classId choosing the integer code that action receives. Each invoke
 * launches a new coroutine and returns at once without waiting. The Job from launch is dropped, so
 * the only way to stop the coroutine is through the scope.
 */
package app.actions2;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchAction implements Function0 {
    public final int classId;
    public final AuthRepository host;

    public final CoroutineScope scope;

    public LaunchAction(CoroutineScope coroutineScope, AuthRepository authRepository, int classId) {
        this.classId = classId;
        this.scope = coroutineScope;
        this.host = authRepository;
    }

    @Override
    public final Object invoke() {
        // Code mapping: classId 0 gives 2, classId 1 gives 0, and any other classId gives 1.
        switch (this.classId) {
            case 0:
                AuthRepository authRepository = this.host;
                // An empty context keeps the scope's own context, and DEFAULT start schedules the
                // coroutine right away.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectProviderAction(2, authRepository));
                return Unit.INSTANCE;
            case 1:
                AuthRepository authRepository2 = this.host;
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectProviderAction(0, authRepository2));
                return Unit.INSTANCE;
            default:
                AuthRepository authRepository3 = this.host;
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectProviderAction(1, authRepository3));
                return Unit.INSTANCE;
        }
    }
}
