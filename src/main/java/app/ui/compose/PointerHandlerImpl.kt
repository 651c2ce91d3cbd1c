package app.ui.compose

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

/**
 * Pulling a banner down (app.agent.ClickableCardLambda): it follows the finger downwards in [pulled]; let go past
 * 44 pixels it goes ([onDismiss]), short of it it slides back up in [scope].
 */
class PointerHandlerImpl(
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope,
    private val pulled: MutableFloatState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Let go, app.actions.ActionLambda's kind 13 dismisses past its cutoff or slides the banner back (ScrollStep).
        val settle = { app.actions.ActionLambda(onDismiss, scope, pulled, 13).invoke(); Unit }
        detectVerticalDragGestures(onDragEnd = settle, onDragCancel = settle) { change, dragAmount ->
            change.consume()
            pulled.floatValue = (pulled.floatValue + dragAmount).coerceAtLeast(0f)
        }
    }
}
