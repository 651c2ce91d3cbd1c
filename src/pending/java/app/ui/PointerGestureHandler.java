package app.ui;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import app.actions2.CallbackAdapter;
import app.ui.compose.TapHandler;

public final class PointerGestureHandler implements PointerInputEventHandler {
    public final boolean tapEnabled;
    public final e9.a_2 onLongPress;
    public final e9.l_2 onTap;
    public final s1.u0_2 state;

    public PointerGestureHandler(boolean tapEnabled, e9.a_2 onLongPress, e9.l_2 onTap, s1.u0_2 state) {
        this.tapEnabled = tapEnabled;
        this.onLongPress = onLongPress;
        this.onTap = onTap;
        this.state = state;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(z2.w_2 pointerScope, u8.d_2 continuation) {
        CallbackAdapter callbackAdapter;
        TapHandler tapHandler;
        // The tap handler exists only when tapEnabled is true, and the long-press adapter only
        // when onLongPress is non-null. Either may reach the detector as null.
        if (this.tapEnabled) {
            tapHandler = new TapHandler(this.onTap, this.state, 3);
        } else {
            tapHandler = null;
        }
        if (this.onLongPress != null) {
            callbackAdapter = new CallbackAdapter(this.onLongPress, 5);
        } else {
            callbackAdapter = null;
        }
        Object result = w0.s2_2.e(pointerScope, null, callbackAdapter, tapHandler, continuation, 5);
        // A suspended result is returned as is so the caller resumes later. Any other result
        // becomes unit.
        if (result == v8.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return q8.w_2.a;
    }
}
