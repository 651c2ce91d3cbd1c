package app.ui;

import app.chat.SyncManager;
import app.work.WorkAction;
import app.work.WorksOffer;

public final class LaunchAction implements e9.a_2 {

    public final int kind;

    public final s1.u0_2 state;

    public final e9.a_2 onDone;

    public final p9.u_2 scope;

    public final SyncManager viewModel;

    public final WorksOffer repository;

    public final WorkAction session;

    /**
     * kind only picks the mode passed to ConfirmSuspendLambda. 0 gives mode 0, and every other
     * value gives mode 1.
     */
    public LaunchAction(p9.u_2 scope, s1.u0_2 state, SyncManager viewModel, WorksOffer repository, WorkAction session, e9.a_2 onDone, int kind) {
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
        switch(this.kind) {
            case 0:
                Boolean value = Boolean.TRUE;
                // The state is set to TRUE before the launch, and the task receives the same
                // holder.
                s1.u0_2 mutableState = state;
                mutableState.setValue(value);
                ConfirmSuspendLambda suspendFunction2 = new ConfirmSuspendLambda(viewModel, repository, session, onDone, mutableState, null, 0);
                p9.w_2.t(scope, null, suspendFunction2, 3);
                break;
            default:
                Boolean value_ = Boolean.TRUE;
                s1.u0_2 mutableState_ = state;
                mutableState_.setValue(value_);
                ConfirmSuspendLambda suspendFunction2_ = new ConfirmSuspendLambda(viewModel, repository, session, onDone, mutableState_, null, 1);
                p9.w_2.t(scope, null, suspendFunction2_, 3);
                break;
        }
        return q8.w_2.a;
    }
}
