package app.chat

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import common.CameraHandler
import coroutines.SuspendContinuation
import gestures.DragDetector
import handlers.DamageUpdateListener
import app.actions2.DispatchFunction
import app.actions2.SwitchingLambda
import app.library.version.PayloadHolder
import intrinsics.SuspendState
import pointer.PointerInputScope
import runtime.ComposerState
import androidx.compose.ui.unit.Density
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
class PointerGestureHandler2(
    @JvmField val density: Density,
    @JvmField val recompose: Function3<Any?, Any?, Any?, Any?>,
    @JvmField val composerState: ComposerState,
    @JvmField val suspendFunction2: Function2<Any?, Any?, Any?>
) : PointerInputEventHandler {

    override fun invoke(scope: PointerInputScope, continuation: SuspendContinuation): Any? {
        val currentEvent = kotlin.jvm.internal.s_2()
        val payloadHolder = PayloadHolder(1)
        val recompose = this.recompose
        val composerState = this.composerState
        // All four callbacks share currentEvent and payloadHolder, so they see one common drag
        // state across start, move, end and cancel.
        val result = DragDetector.detect(
            scope,
            DispatchFunction(5, currentEvent, payloadHolder),
            SwitchingLambda(this.density, recompose, currentEvent, payloadHolder, composerState, 2),
            CameraHandler(8, recompose, composerState),
            DamageUpdateListener(currentEvent, payloadHolder, this.suspendFunction2, composerState, 1),
            continuation
        )
        // A suspended result must pass straight back so the coroutine machinery can resume this
        // handler later. Otherwise detection finished and Unit is returned.
        if (result === SuspendState.COROUTINE_SUSPENDED) {
            return result
        }
        return Unit.instance
    }
}
