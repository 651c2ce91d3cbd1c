package app.ui;

import app.chat.SyncManager;
import app.model2.WebTakeoverInfo;
import androidx.compose.foundation.text.KeyboardActionScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

/**
 * When enabled, this calls launchOnce with every captured value. When disabled it does nothing
 * beyond the type check.
 */
public final class FlagGate implements Function1 {
    public final boolean enabled;
    public final CoroutineScope scope;
    public final MutableState pendingState;
    public final MutableState resultState;
    public final SyncManager syncManager;
    public final WebTakeoverInfo takeoverInfo;
    public final MutableState visibleState;
    public final MutableState loadingState;

    public FlagGate(boolean enabled, CoroutineScope scope, MutableState pendingState, MutableState resultState, SyncManager syncManager, WebTakeoverInfo takeoverInfo, MutableState visibleState, MutableState loadingState) {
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
        ((KeyboardActionScope) obj).getClass();
        // An argument that is not a KeyboardActionScope throws ClassCastException before this check is
        // reached.
        if (this.enabled) {
            AnswerViewsKt.launchOnce(this.enabled, this.scope, this.pendingState, this.resultState, this.syncManager, this.takeoverInfo, this.visibleState, this.loadingState);
        }
        return Unit.INSTANCE;
    }
}
