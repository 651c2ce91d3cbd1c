package app.ui;

import app.chat.SyncManager;
import app.model2.WebTakeoverInfo;
import app.ui.compose.ComposeScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * When enabled, this calls launchOnce with every captured value. When disabled it does nothing
 * beyond the type check.
 */
public final class FlagGate implements Function1 {
    public final boolean enabled;
    public final p9.u_2 scope;
    public final s1.u0_2 pendingState;
    public final s1.u0_2 resultState;
    public final SyncManager syncManager;
    public final WebTakeoverInfo takeoverInfo;
    public final s1.u0_2 visibleState;
    public final s1.u0_2 loadingState;

    public FlagGate(boolean enabled, p9.u_2 scope, s1.u0_2 pendingState, s1.u0_2 resultState, SyncManager syncManager, WebTakeoverInfo takeoverInfo, s1.u0_2 visibleState, s1.u0_2 loadingState) {
        this.enabled = enabled;
        this.scope = scope;
        this.pendingState = pendingState;
        this.resultState = resultState;
        this.syncManager = syncManager;
        this.takeoverInfo = takeoverInfo;
        this.visibleState = visibleState;
        this.loadingState = loadingState;
    }

    @Override
    public final Object invoke(Object obj) {
        ((ComposeScope) obj).getClass();
        // An argument that is not a ComposeScope throws ClassCastException before this check is
        // reached.
        if (this.enabled) {
            AnswerViewsKt.launchOnce(this.enabled, this.scope, this.pendingState, this.resultState, this.syncManager, this.takeoverInfo, this.visibleState, this.loadingState);
        }
        return Unit.INSTANCE;
    }
}
