/*
 * Sets a shared boolean state to true and then starts a VaultReleaseJob in the given scope,
 * handing it the SyncManager, the prompt and that same state, without waiting for the job.
 */
package app.ui;

import app.chat.CallerClaimPrompt;
import app.chat.SyncManager;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ToggleAndLaunch implements Function0 {
    public final CallerClaimPrompt prompt;
    public final CoroutineScope scope;
    public final MutableState state;
    public final SyncManager syncManager;
    /**
     * Chooses the job's variant number: 0 passes 0, and any other value passes 1.
     */
    public final int mode;

    public ToggleAndLaunch(CoroutineScope scope, MutableState state, SyncManager syncManager, CallerClaimPrompt prompt, int mode) {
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
                // Set before launching, so anything observing the state sees true even before the
                // job is scheduled.
                this.state.setValue(Boolean.TRUE);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VaultReleaseJob(this.syncManager, this.prompt, this.state, 0));
                return Unit.INSTANCE;
            default:
                this.state.setValue(Boolean.TRUE);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VaultReleaseJob(this.syncManager, this.prompt, this.state, 1));
                return Unit.INSTANCE;
        }
    }
}
