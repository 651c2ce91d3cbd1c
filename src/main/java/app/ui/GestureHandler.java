/*
 * Attaches tap detection to a pointer input scope. It passes a DispatchLambda built from the press
 * float and the selection state, and a CameraActionLambda given all seven captured objects. The
 * onLongPress slot is null and the press handler is a no-op. The suspend result of
 * detectTapGestures is passed back so the coroutine machinery can resume the handler.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import app.files2.CameraActionLambda;
import app.model2.TakeoverSession;
import app.model2.UiState;
import app.shop.DispatchLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableFloatState;

/**
 * Pointer-input handler that builds two callbacks from the shared states on every invocation and
 * passes them to detectTapGestures (double tap, tap). Nothing is cached between invocations.
 */
public final class GestureHandler implements PointerInputEventHandler {
    public final MutableState dragState;
    public final MutableState dropState;
    public final TakeoverSession hapticHandler;
    public final MutableFloatState onPress;
    public final UiState pointerState;
    public final CoroutineScope scope;
    public final MutableState selection;

    public GestureHandler(
        UiState uiState,
        TakeoverSession hapticFeedback,
        CoroutineScope coroutineScope,
        MutableState mutableState,
        MutableState mutableState2,
        MutableState mutableState3,
        MutableFloatState pressState) {
        // Constructor arguments map onto fields in a different order: mutableState goes to
        // selection, mutableState2 to dragState, mutableState3 to dropState, and hapticFeedback to
        // hapticHandler.
        this.onPress = pressState;
        this.selection = mutableState;
        this.pointerState = uiState;
        this.scope = coroutineScope;
        this.dragState = mutableState2;
        this.dropState = mutableState3;
        this.hapticHandler = hapticFeedback;
    }

    @Override
    public final Object invoke(PointerInputScope pointerScope, Continuation<? super Unit> continuation) {
        // Both lambdas share the same MutableState and MutableFloatState instances, so a write in
        // one is visible to the other.
        DispatchLambda dispatch = new DispatchLambda(13, this.onPress, this.selection);
        CameraActionLambda cameraAction = new CameraActionLambda(this.pointerState, this.hapticHandler, this.scope, this.dragState, this.selection, this.dropState, this.onPress);
        // The press lambda returns Unit immediately without waiting for release.
        // COROUTINE_SUSPENDED is returned unchanged so the suspension reaches the caller, and any
        // other result is reported as Unit.
        return TapGestureDetectorKt.detectTapGestures(pointerScope, dispatch, null, (Function3) (press, offset, pressContinuation) -> Unit.INSTANCE, cameraAction, continuation) == CoroutineSingletons.COROUTINE_SUSPENDED
            ? CoroutineSingletons.COROUTINE_SUSPENDED
            : Unit.INSTANCE;
    }
}
