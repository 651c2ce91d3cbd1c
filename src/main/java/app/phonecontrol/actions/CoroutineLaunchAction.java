package app.phonecontrol.actions;

import androidx.compose.runtime.MutableState;
import app.chat.SyncManager;
import app.model2.LocalAsk;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Sets the shared state to true, then launches a PermissionPromptCoroutine in the given scope.
 * Modes 0 to 3 are passed through as they are. Any other mode, including a negative one, launches
 * variant 4.
 */
public final class CoroutineLaunchAction implements Function0 {
    public final int mode;
    public final CoroutineScope scope;
    public final MutableState state;
    public final SyncManager navigator;
    public final LocalAsk controller;
    
    public CoroutineLaunchAction(CoroutineScope scope, MutableState state, SyncManager navigator, LocalAsk controller, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.state = state;
        this.navigator = navigator;
        this.controller = controller;
    }
    
    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0: {
                Boolean value = true;
                MutableState state = this.state;
                // The state is set before the launch, so true is already visible before the
                // coroutine can start.
                state.setValue(value);
                PermissionPromptCoroutine coroutine = new PermissionPromptCoroutine(this.navigator, this.controller, state, null, 0);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
                return Unit.INSTANCE;
            }
            case 1: {
                Boolean value = true;
                MutableState state = this.state;
                state.setValue(value);
                PermissionPromptCoroutine coroutine = new PermissionPromptCoroutine(this.navigator, this.controller, state, null, 1);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
                return Unit.INSTANCE;
            }
            case 2: {
                Boolean value = true;
                MutableState state = this.state;
                state.setValue(value);
                PermissionPromptCoroutine coroutine = new PermissionPromptCoroutine(this.navigator, this.controller, state, null, 2);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
                return Unit.INSTANCE;
            }
            case 3: {
                Boolean value = true;
                MutableState state = this.state;
                state.setValue(value);
                PermissionPromptCoroutine coroutine = new PermissionPromptCoroutine(this.navigator, this.controller, state, null, 3);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
                return Unit.INSTANCE;
            }
            default: {
                Boolean value = true;
                MutableState state = this.state;
                state.setValue(value);
                PermissionPromptCoroutine coroutine = new PermissionPromptCoroutine(this.navigator, this.controller, state, null, 4);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
                return Unit.INSTANCE;
            }
        }
    }
}
