package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import app.actions2.TaskContinuation;
import app.ui.compose.GestureBlock;
import app.ui.compose.GestureListener;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.ui.input.pointer.PointerInputScope;

// The rest of SelfChangeParser (src/main/java/app/chat/SelfChangeParser.java builds kind 0, a held press that opens
// Talk through app.chat.PhoneAction, and kind 1, a tap that keeps where it landed). Kind 2 (TaskContinuation over
// foundation's r1.o1_2) and the last kind (GestureBlock over r1.w0_2 / r1.a0_2) are foundation's text-selection
// gesture internals (r1.*, foundation's text selection).
public final class SelfChangeParser implements PointerInputEventHandler {
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final Object invoke(PointerInputScope parent, Continuation continuation) {
        switch (this.kind) {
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
