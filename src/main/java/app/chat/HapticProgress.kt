/*
 * Handles each horizontal drag step by adding it to a shared drag distance, feeding the pointer
 * position to a velocity tracker held in a PayloadHolder, and reporting a mapped progress to the
 * overlay for the effect's id. The distance and the haptic flag are Ref objects shared with the
 * other drag callbacks, so they persist across the steps of one gesture.
 */
package app.chat

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import app.call.ui.coerceInFloat
import app.files3.LongSparseCleaner
import app.library.version.PayloadHolder
import kotlin.jvm.internal.Ref

internal class HapticProgress(
    private val dragDistance: Ref.FloatRef,
    private val pathState: PayloadHolder,
    private val toolbarWidthPx: Float,
    private val overlay: NavigationState,
    private val effect: HapticTarget,
    private val perceived: Ref.BooleanRef,
    private val view: View?
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, amount: Float) {
        dragDistance.element += amount
        (pathState.value as VelocityTracker).addPosition(change.uptimeMillis, change.position)
        // Travel is 45% of the toolbar width, kept at least 1 so the division never hits zero; for
        // example, 400px gives 180.
        val maxTravel = (toolbarWidthPx * 0.45f).coerceAtLeast(1f)
        val progress = (1f - (dragDistance.element / maxTravel))
        overlay.updateProgress(effect.id, LongSparseCleaner.mapRange(progress, 0f, 1f, 0.25f, 0.22f).coerceInFloat(0f, 1f))
        // Haptic feedback once per drag, when a third of the travel is passed.
        if (!perceived.element && (dragDistance.element / maxTravel) >= 0.33f) {
            // The flag is set before the haptic call, so later steps of the same drag skip it.
            perceived.element = true; view?.performHapticFeedback(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.GESTURE_START else HapticFeedbackConstants.CLOCK_TICK
            )
        }
    }
}
