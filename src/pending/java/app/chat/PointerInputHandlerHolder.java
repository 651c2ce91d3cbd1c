package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import app.callbacks.TextFunction;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Holds no state, so the single shared INSTANCE serves every caller.
 */
public final class PointerInputHandlerHolder implements PointerInputEventHandler {
    public static final PointerInputHandlerHolder INSTANCE = new PointerInputHandlerHolder();

    @Override
    public final Object invoke(PointerInputScope inputScope, Continuation continuation) {
        Object obj = w0.s2_2.e(inputScope, null, null, new TextFunction(16), continuation, 7);
        // Passing COROUTINE_SUSPENDED back lets the caller suspend; any other result completes
        // with Unit.
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) return obj;
        return Unit.INSTANCE;
    }
}
