package app.chat;

import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function3;

/**
 * Holds no state, so the single shared INSTANCE serves every caller. A tap is taken and dropped (the pending
 * TextFunction kind 16), so it does not reach what lies beneath.
 */
public final class PointerInputHandlerHolder implements PointerInputEventHandler {
    public static final PointerInputHandlerHolder INSTANCE = new PointerInputHandlerHolder();

    @Override
    public final Object invoke(PointerInputScope inputScope, Continuation continuation) {
        Object obj = TapGestureDetectorKt.detectTapGestures(inputScope, null, null, (Function3) (press, offset, pressContinuation) -> Unit.INSTANCE, (kotlin.jvm.functions.Function1) offset -> Unit.INSTANCE, continuation);
        // Passing COROUTINE_SUSPENDED back lets the caller suspend; any other result completes
        // with Unit.
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) return obj;
        return Unit.INSTANCE;
    }
}
