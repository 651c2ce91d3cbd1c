/*
 * Sets up horizontal drag detection whose callbacks coordinate through state created fresh on each
 * invocation: a Ref in-range flag, a Ref starting offset, a Ref settled flag and one
 * VelocityTracker. Every callback receives the same objects, so what DragStateUpdater writes at
 * drag start is what HapticDragListener, SwipeSettleAction and the cancel lambda see afterwards.
 * The offset Animatable and the coroutine scope are shared in the same way.
 */
package app.agent

import android.view.View
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import androidx.compose.animation.core.Animatable
class DragGestureHandler(
    private val minOffsetPx: Float,
    private val density: Density,
    private val maxOffsetPx: Float,
    private val swipeLimitPx: Float,
    private val offsetState: Animatable<Float, AnimationVector1D>,
    private val velocityLimit: Float,
    private val progress: MutableFloatState,
    private val isPressedState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val enabled: Boolean,
    private val view: View
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        val inRangeFlag = Ref.BooleanRef()
        val offset = Ref.FloatRef()
        val settled = Ref.BooleanRef()
        // A single tracker serves the whole gesture; DragStateUpdater resets it at each drag
        // start.
        val velHolder = VelocityTracker()
        val dragStart = DragStateUpdater(minOffsetPx, this@DragGestureHandler.density, maxOffsetPx, swipeLimitPx, inRangeFlag, offset, offsetState, settled, velocityLimit, velHolder, progress, isPressedState)
        val onRelease = SwipeSettleAction(inRangeFlag, velHolder, offsetState, velocityLimit, scope, enabled)
        // Cancelling clears the in-range flag, so SwipeSettleAction returns early for this
        // gesture, and the offset animates back to 0.
        val onDrag = { inRangeFlag.element = false; scope.launch { offsetState.animateTo(0f) }; Unit }
        val haptics = HapticDragListener(inRangeFlag, offset, velHolder, velocityLimit, scope, settled, view, offsetState)
        detectHorizontalDragGestures(onDragStart = dragStart, onDragEnd = onRelease, onDragCancel = onDrag, onHorizontalDrag = haptics)
    }
}
