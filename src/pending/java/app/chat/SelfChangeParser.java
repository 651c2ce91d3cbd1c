package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import app.actions2.TaskContinuation;
import app.ui.compose.GestureBlock;
import app.ui.compose.GestureListener;
import app.ui.compose.TapHandler;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.input.pointer.PointerInputScope;

/**
 * One handler class for four pointer-input blocks. kind picks the block, and first and second must
 * have the types that case casts to.
 */
public final class SelfChangeParser implements PointerInputEventHandler {
    public final int kind;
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
                Object result = com.google.android.gms.internal.auth.v0_2.o(parent, phoneAction, continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) return result;
                return Unit.INSTANCE;
            }
            case 1: {
                MutableState state = (MutableState) this.first;
                Function1 function1 = (Function1) this.second;
                TapHandler innerBlock = new TapHandler(state, function1, 1);
                Object result = w0.s2_2.e(parent, null, null, innerBlock, continuation, 7);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) return result;
                return Unit.INSTANCE;
            }
            case 2: {
                TaskContinuation taskContinuation = new TaskContinuation(parent, (GestureListener) this.first, (r1.o1_2) this.second, null, 4);
                Object result = p9.w_2.h(taskContinuation, continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) return result;
                return Unit.INSTANCE;
            }
            // Any kind other than 0, 1 or 2 lands here, so an unexpected kind casts first and
            // second as r1.w0_2 and r1.a0_2.
            default: {
                GestureBlock gestureBlock = new GestureBlock((r1.w0_2) this.first, (r1.a0_2) this.second, null, 1);
                Object result = com.google.android.gms.internal.auth.v0_2.o(parent, gestureBlock, continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) return result;
                return Unit.INSTANCE;
            }
        }
    }
}
