/*
 * Starts a confirmation coroutine when invoked. It sets the captured state to true, then launches
 * a ConfirmSuspendLambda in the captured scope with the view-model, offer, action, completion
 * callback and that same state. Kind 0 gives the lambda variant 0, and any other kind gives
 * variant 1; this is the only difference between the two branches.
 */
package app.ui;

import app.chat.SyncManager;
import app.work.WorkAction;
import app.work.WorksOffer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchAction implements Function0 {

    public final int kind;

    public final MutableState state;

    /**
     * Not called here. It is only forwarded to the launched coroutine.
     */
    public final Function0 onDone;

    public final CoroutineScope scope;

    public final SyncManager viewModel;

    public final WorksOffer repository;

    public final WorkAction session;

    public LaunchAction(CoroutineScope scope, MutableState state, SyncManager viewModel, WorksOffer repository, WorkAction session, Function0 onDone, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.state = state;
        this.viewModel = viewModel;
        this.repository = repository;
        this.session = session;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        // Launch returns at once, so invoke does not wait for the confirmation to finish. The
        // state is already true before the coroutine starts.
        switch(this.kind) {
            case 0:
                Boolean value = Boolean.TRUE;
                MutableState mutableState = state;
                mutableState.setValue(value);
                ConfirmSuspendLambda suspendFunction2 = new ConfirmSuspendLambda(viewModel, repository, session, onDone, mutableState, null, 0);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, suspendFunction2);
                break;
            default:
                Boolean value_ = Boolean.TRUE;
                MutableState mutableState_ = state;
                mutableState_.setValue(value_);
                ConfirmSuspendLambda suspendFunction2_ = new ConfirmSuspendLambda(viewModel, repository, session, onDone, mutableState_, null, 1);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, suspendFunction2_);
                break;
        }
        return Unit.INSTANCE;
    }
}
