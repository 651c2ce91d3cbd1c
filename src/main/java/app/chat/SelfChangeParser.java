/*
 * Installs pointer-input handling chosen by kind. Kind 0 runs PhoneAction over each gesture, using
 * a NavigationState and a two-argument callback. Kind 1 detects taps and hands them to a
 * TapHandler built over a MutableState and a one-argument callback. first and second are cast
 * according to kind, so they must have the types that kind expects.
 */
package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import app.ui.compose.TapHandler;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.input.pointer.PointerInputScope;

public final class SelfChangeParser implements PointerInputEventHandler {
    public final int kind;
    /**
     * Must be a NavigationState for kind 0 and a MutableState for kind 1.
     */
    public final Object first;
    public final Object second;

    public SelfChangeParser(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(PointerInputScope parent, Continuation continuation) {
        // Every case returns COROUTINE_SUSPENDED unchanged so the caller can suspend. Any other
        // result is replaced by Unit.INSTANCE.
        switch (this.kind) {
            case 0: {
                PhoneAction phoneAction = new PhoneAction((NavigationState) this.first, (Function2) this.second, null);
                // awaitEachGesture starts PhoneAction again for every new gesture. It returns only
                // once the pointer input scope stops.
                Object result = ForEachGestureKt.awaitEachGesture(parent, phoneAction, continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) return result;
                return Unit.INSTANCE;
            }
            case 1: {
                MutableState state = (MutableState) this.first;
                Function1 function1 = (Function1) this.second;
                TapHandler innerBlock = new TapHandler(state, function1, 1);
                // Double tap and long press are passed as null, and onPress does nothing, so only
                // plain taps reach innerBlock.
                Object result = TapGestureDetectorKt.detectTapGestures(parent, null, null, (Function3) (press, offset, pressContinuation) -> Unit.INSTANCE, innerBlock, continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) return result;
                return Unit.INSTANCE;
            }
            // Kind 2 and the last wait in the piece SelfChangeParser.2.java.
            default: throw new IllegalStateException("SelfChangeParser kind " + this.kind + " is not built");
        }
    }
}
