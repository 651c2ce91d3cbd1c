package app.agent;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.callbacks.TextFunction;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.ui.input.pointer.PointerInputScope;

/**
 * Holds no state, so one INSTANCE serves every card.
 */
public final class TapHandler implements PointerInputEventHandler {
    public static final TapHandler INSTANCE = new TapHandler();

    @Override
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        Object result = w0.s2_2.e(scope, null, null, new TextFunction(16), continuation, 7);
        // A suspended result is passed up unchanged. Any other result becomes unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
