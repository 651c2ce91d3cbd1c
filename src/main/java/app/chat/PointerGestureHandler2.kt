package app.chat

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.dispatch.ActionTask as CameraHandler
import app.actions2.ScreenLambda as DamageUpdateListener
import app.actions2.DispatchFunction
import app.actions2.SwitchingLambda
import app.library.version.PayloadHolder
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import kotlin.jvm.internal.Ref
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

/**
 * The drag of the navigation shell's panel sheet (ShortcutHelper's panel builds it as PanelDragHandler, with the sheet's
 * measured height as [composerState]): the distance dragged down (never above where it started) and the pointer's
 * velocity are tracked; each move goes to [suspendFunction2] with the distance and the sheet's height, the drag's end
 * to [recompose] with the distance, the velocity (in dp a second) and the height; a cancelled drag gives it 0, 0 and the height.
 */
class PointerGestureHandler2(
    @JvmField val density: Density,
    @JvmField val recompose: Function3<Any?, Any?, Any?, Any?>,
    @JvmField val composerState: MutableFloatState,
    @JvmField val suspendFunction2: Function2<Any?, Any?, Any?>
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        val currentEvent = Ref.FloatRef()
        val payloadHolder = PayloadHolder(1)
        val recompose = this@PointerGestureHandler2.recompose
        val composerState = this@PointerGestureHandler2.composerState
        // All four callbacks share currentEvent and payloadHolder, so they see one common drag
        // state across start, move, end and cancel.
        val start = DispatchFunction(5, currentEvent, payloadHolder)
        val end = SwitchingLambda(this@PointerGestureHandler2.density, recompose, currentEvent, payloadHolder, composerState, 2)
        val cancel = CameraHandler(8, recompose, composerState)
        val drag = DamageUpdateListener(currentEvent, payloadHolder, this@PointerGestureHandler2.suspendFunction2, composerState, 1)
        detectVerticalDragGestures(
            onDragStart = { start.invoke(it) },
            onDragEnd = { end.invoke() },
            onDragCancel = { cancel.invoke() },
            onVerticalDrag = { change, amount -> drag.invoke(change, amount) }
        )
    }
}
