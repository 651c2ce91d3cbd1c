package app.chat

import android.view.View
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import app.dispatch.ActionLambda
import app.dispatch.ActionTask
import app.library.version.PayloadHolder
import kotlin.jvm.internal.Ref

import androidx.compose.ui.unit.Density
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function5
/**
 * Pointer input handler that runs a drag gesture detector, tracking the dragged distance and the pointer velocity
 * and reporting drag progress, with haptic feedback, through [HapticProgress].
 *
 * @param slop Width over which the drag progress and its haptic threshold are measured.
 * @param view View used for haptic feedback, if any.
 */
internal class PointerDragHandler(
    private val slop: Float,
    private val gesture: Density,
    private val onDrag: (PointerInputChange, Float) -> Unit,
    private val drawState: HapticTarget,
    private val onEnd: Function5<Any?, Any?, Any?, Any?, Any?, Any?>,
    private val sink: NavigationState,
    private val view: View?
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Fresh drag distance, haptic flag and tracker holder per invocation, shared by the
        // callbacks below so they all see one gesture's state.
        val dragDistance = Ref.FloatRef()
        val perceived = Ref.BooleanRef()
        val pathState = PayloadHolder(1)
        // slop is passed as the toolbar width of HapticProgress, so drag progress and its
        // one-third haptic threshold are measured against it.
        // The tracker itself is what kind 5 resets and DeferredAction reads; HapticProgress reads it from the holder.
        val tracker = pathState.value as VelocityTracker
        val onDragStart = ActionLambda(dragDistance, perceived, tracker, 5)
        val onDragEnd = DeferredAction(slop, tracker, gesture, dragDistance, onDrag as Function2<Any?, Any?, Any?>, drawState, onEnd)
        val onDragCancel = ActionTask(9, onEnd, drawState)
        detectHorizontalDragGestures(
            onDragStart = { onDragStart.invoke(it) },
            onDragEnd = { onDragEnd.invoke() },
            onDragCancel = { onDragCancel.invoke() },
            onHorizontalDrag = HapticProgress(dragDistance, pathState, slop, sink, drawState, perceived, view)
        )
    }
}
