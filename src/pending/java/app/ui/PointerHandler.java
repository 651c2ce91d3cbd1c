/*
 * Singleton pointer-input handler that hands the pointer scope to PointerRunner.run with a
 * TextFunction and the shown arguments. When the runner suspends, the suspension marker is
 * returned so the coroutine can resume later; otherwise it returns Unit.
 */
package app.ui;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import app.callbacks.TextFunction;
import app.gestures.PointerRunner;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PointerHandler implements PointerInputEventHandler {
    public static final PointerHandler INSTANCE = new PointerHandler();

    @Override
    public final Object invoke(PointerInputScope $this$pointerInput, Continuation continuation) {
        Object run = PointerRunner.run($this$pointerInput, null, null, new TextFunction(16), continuation, 7);
        if (run == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return run;
        }
        return Unit.INSTANCE;
    }
}
