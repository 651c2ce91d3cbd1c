package app.ui.compose

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Pulling a banner down (app.agent.ClickableCardLambda): it follows the finger downwards in [pulled]; let go past
 * [DISMISS_DP] it goes ([onDismiss]), short of it it slides back up in [scope].
 */
class PointerHandlerImpl(
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope,
    private val pulled: MutableFloatState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        val cutoff = DISMISS_DP.dp.toPx()
        val settle = {
            if (pulled.floatValue >= cutoff) onDismiss()
            else scope.launch { animate(pulled.floatValue, 0f) { value, _ -> pulled.floatValue = value } }
            Unit
        }
        detectVerticalDragGestures(onDragEnd = settle, onDragCancel = settle) { change, dragAmount ->
            change.consume()
            pulled.floatValue = (pulled.floatValue + dragAmount).coerceAtLeast(0f)
        }
    }

    companion object {
        const val DISMISS_DP = 48
    }
}
