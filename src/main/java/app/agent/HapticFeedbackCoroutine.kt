/*
 * Suspend callback that brings progressState to 1 and then performs haptic feedback on the view,
 * if one is given. Nothing happens while isVisibleState is false. With enableHaptics set it jumps
 * straight to 1; otherwise progress advances frame by frame.
 */
package app.agent

import android.view.View
import androidx.compose.runtime.withFrameNanos

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
class HapticFeedbackCoroutine(
    private val enableHaptics: Boolean,
    private val view: View?,
    private val isVisibleState: MutableState<Boolean>,
    private val progressState: MutableFloatState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!isVisibleState.value) {
            return
        }
        if (enableHaptics) {
            progressState.floatValue = 1.0f
            view?.performHapticFeedback(4)
            return
        }
        // Frame times are in nanoseconds; progress fills over 900 ms.
        val startTime = withFrameNanos { it }
        var currentTime = withFrameNanos { it }
        while (true) {
            // Example: 450 ms after the first frame gives 0.5, and the loop stops on the first
            // frame at or past 900 ms.
            val progress = ((currentTime - startTime).toDouble() / 1_000_000.0 / 900.0).toFloat().coerceIn(0f, 1f)
            progressState.floatValue = progress
            if (progress >= 1f) break
            currentTime = withFrameNanos { it }
        }

        view?.performHapticFeedback(4)
    }
}
