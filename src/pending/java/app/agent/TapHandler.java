package app.agent;

import androidx.compose.foundation.gestures.TapGestureDetectorKt;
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
        Object result = TapGestureDetectorKt.detectTapGestures$default(scope, null, null, null, new TextFunction(16), continuation, 7, null);
        // A suspended result is passed up unchanged. Any other result becomes unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
