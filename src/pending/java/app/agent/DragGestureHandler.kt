package app.agent

import android.view.View
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import app.actions2.ActionTask
import app.chat.HapticDragListener
import com.google.android.gms.internal.auth.v0_2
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
    private val offsetState: Animatable,
    private val velocityLimit: Float,
    private val progress: MutableFloatState,
    private val isPressedState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val enabled: Boolean,
    private val view: View
) : PointerInputEventHandler {

    /**
     * New refs are made on every invocation, and the callbacks share them, so the in-range flag,
     * offset and settled state belong to one gesture.
     */
    override suspend fun PointerInputScope.invoke() {
        val inRangeFlag = Ref.BooleanRef()
        val offset = Ref.FloatRef()
        val settled = Ref.BooleanRef()
        val velHolder = VelocityTracker()
        val dragStart = DragStateUpdater(minOffsetPx, this@DragGestureHandler.density, maxOffsetPx, swipeLimitPx, inRangeFlag, offset, offsetState, settled, velocityLimit, velHolder, progress, isPressedState)
        // enabled is passed on as the reversed flag, which selects the direction of the settle
        // animations.
        val onRelease = SwipeSettleAction(inRangeFlag, velHolder, offsetState, velocityLimit, scope, enabled)
        val onDrag = ActionTask(inRangeFlag, scope, offsetState, enabled, 4)
        val haptics = HapticDragListener(inRangeFlag, offset, velHolder, velocityLimit, scope, settled, view, offsetState)
        v0_2.o(this, w0.f0_2(dragStart, haptics, onRelease, onDrag, null, 0))
    }
}
