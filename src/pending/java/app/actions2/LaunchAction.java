package app.actions2;

import e9.a_2;
import p9.u_2;

/**
 * Starts a ConnectProviderAction on scope and returns immediately without waiting for it.
 */
public final class LaunchAction implements a_2 {
    public final int classId;
    public final AuthRepository host;

    public final u_2 scope;

    public LaunchAction(u_2 coroutineScope, AuthRepository authRepository, int classId) {
        this.classId = classId;
        this.scope = coroutineScope;
        this.host = authRepository;
    }

    @Override
    public final Object invoke() {
        // The mapping from classId to the ConnectProviderAction argument is 0 to 2, 1 to 0, and
        // otherwise 1. It is not an identity mapping.
        switch (this.classId) {
            case 0:
                AuthRepository authRepository = this.host;
                p9.w_2.t(this.scope, null, new ConnectProviderAction(authRepository, null, 2), 3);
                return q8.w_2.a;
            case 1:
                AuthRepository authRepository2 = this.host;
                p9.w_2.t(this.scope, null, new ConnectProviderAction(authRepository2, null, 0), 3);
                return q8.w_2.a;
            default:
                AuthRepository authRepository3 = this.host;
                p9.w_2.t(this.scope, null, new ConnectProviderAction(authRepository3, null, 1), 3);
                return q8.w_2.a;
        }
    }
}
