package app.ui;

import app.chat.CallerClaimPrompt;
import app.chat.SyncManager;

public final class ToggleAndLaunch implements e9.a_2 {
    public final CallerClaimPrompt prompt;
    public final p9.u_2 scope;
    public final s1.u0_2 state;
    public final SyncManager syncManager;
    public final int mode;

    public ToggleAndLaunch(p9.u_2 scope, s1.u0_2 state, SyncManager syncManager, CallerClaimPrompt prompt, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.state = state;
        this.syncManager = syncManager;
        this.prompt = prompt;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The state is set to true before the job is launched and is also handed to the
                // job, so it is already true when the job starts.
                this.state.setValue(Boolean.TRUE);
                // Mode 0 or 1 is passed through as VaultReleaseJob's last argument.
                p9.w_2.t(this.scope, null, new VaultReleaseJob(this.syncManager, this.prompt, this.state, null, 0), 3);
                return q8.w_2.a;
            default:
                this.state.setValue(Boolean.TRUE);
                p9.w_2.t(this.scope, null, new VaultReleaseJob(this.syncManager, this.prompt, this.state, null, 1), 3);
                return q8.w_2.a;
        }
    }
}
