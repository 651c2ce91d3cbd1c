package app.ui;

import app.chat.SyncManager;

/**
 * Each call launches a new LoadTextCoroutine in scope, so repeated calls start overlapping jobs.
 */
public final class CoroutineLauncher implements e9.a_2 {
    public final p9.u_2 scope;
    public final e9.l_2 onResult;
    public final SyncManager syncManager;
    public final int mode;

    public CoroutineLauncher(p9.u_2 scope, SyncManager syncManager, e9.l_2 onResult, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.syncManager = syncManager;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            // The mode does not map to the same variant number. 0→1, 1→0, 2→4, 3→2, and anything
            // else →3. Keep this table when adding modes.
            case 0:
                p9.w_2.t(this.scope, null, new LoadTextCoroutine(this.syncManager, this.onResult, null, 1), 3);
                return q8.w_2.a;
            case 1:
                p9.w_2.t(this.scope, null, new LoadTextCoroutine(this.syncManager, this.onResult, null, 0), 3);
                return q8.w_2.a;
            case 2:
                p9.w_2.t(this.scope, null, new LoadTextCoroutine(this.syncManager, this.onResult, null, 4), 3);
                return q8.w_2.a;
            case 3:
                p9.w_2.t(this.scope, null, new LoadTextCoroutine(this.syncManager, this.onResult, null, 2), 3);
                return q8.w_2.a;
            default:
                p9.w_2.t(this.scope, null, new LoadTextCoroutine(this.syncManager, this.onResult, null, 3), 3);
                return q8.w_2.a;
        }
    }
}
