package app.agent;

import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.ui.input.pointer.PointerInputScope;

/**
 * Holds no state, so one INSTANCE serves every card. A tap is taken and does nothing, so it
 * does not reach what lies beneath the card.
 */
public final class TapHandler implements PointerInputEventHandler {
    public static final TapHandler INSTANCE = new TapHandler();

    @Override
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        Object result = TapGestureDetectorKt.detectTapGestures(scope, null, null, (Function3) (press, offset, pressContinuation) -> Unit.INSTANCE, (Function1) offset -> Unit.INSTANCE, continuation);
        // A suspended result is passed up unchanged. Any other result becomes unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
