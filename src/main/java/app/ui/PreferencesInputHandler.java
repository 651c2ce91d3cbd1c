/*
 * Pointer-input handler that runs, for each gesture in the given scope, the gesture block built by
 * CallStringsKt.CallStrings from the shared preferences, three states and a callback.
 * awaitEachGesture keeps repeating that block, one gesture at a time, while the pointer-input
 * coroutine stays active.
 */
package app.ui;

import android.content.SharedPreferences;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.foundation.gestures.ForEachGestureKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;

public final class PreferencesInputHandler implements PointerInputEventHandler {
    public final Function0 f$0;
    public final SharedPreferences f$1;
    public final MutableState f$2;
    public final MutableState f$3;
    public final MutableState f$4;

    public PreferencesInputHandler(SharedPreferences sharedPreferences, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Function0 actionCallback) {
        this.f$1 = sharedPreferences;
        this.f$2 = mutableState;
        this.f$3 = mutableState2;
        this.f$4 = mutableState3;
        this.f$0 = actionCallback;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        Function0 actionCallback = this.f$0;
        Object result = ForEachGestureKt.awaitEachGesture(pointerInputScope, CallStringsKt.CallStrings(this.f$1, this.f$2, this.f$3, this.f$4, actionCallback), continuation);
        // When awaitEachGesture suspends, the suspension marker must be returned unchanged so the
        // coroutine machinery can resume this call later; only on completion is Unit returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
