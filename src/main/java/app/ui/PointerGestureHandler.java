/*
 * Installs tap and long-press detection on a pointer input scope, wiring each gesture only when
 * its handler is available. Taps go through a TapHandler bound to onTap and the shared state; long
 * presses go through a CallbackAdapter around onLongPress. Detection is a suspending call to
 * detectTapGestures.
 */
package app.ui;

import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import app.actions2.CallbackAdapter;
import app.ui.compose.TapHandler;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.input.pointer.PointerInputScope;

public final class PointerGestureHandler implements PointerInputEventHandler {
    public final boolean tapEnabled;
    public final Function0 onLongPress;
    public final Function1 onTap;
    public final MutableState state;

    public PointerGestureHandler(boolean tapEnabled, Function0 onLongPress, Function1 onTap, MutableState state) {
        this.tapEnabled = tapEnabled;
        this.onLongPress = onLongPress;
        this.onTap = onTap;
        this.state = state;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(PointerInputScope pointerScope, Continuation continuation) {
        CallbackAdapter callbackAdapter;
        TapHandler tapHandler;
        // With tapping disabled, a null onTap is handed to detectTapGestures, so taps are not
        // reported.
        if (this.tapEnabled) {
            tapHandler = new TapHandler(this.onTap, this.state, 3);
        } else {
            tapHandler = null;
        }
        // A null long-press slot likewise turns long-press detection off.
        if (this.onLongPress != null) {
            callbackAdapter = new CallbackAdapter(this.onLongPress, 5);
        } else {
            callbackAdapter = null;
        }
        // No double tap, and a press does nothing of its own (detectTapGestures' defaults).
        Object result = TapGestureDetectorKt.detectTapGestures(pointerScope, null, callbackAdapter,
                (Function3) (press, offset, pressContinuation) -> Unit.INSTANCE, tapHandler, continuation);
        // COROUTINE_SUSPENDED must be returned as is so the caller's continuation resumes later;
        // any other result means detection finished and Unit is returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
