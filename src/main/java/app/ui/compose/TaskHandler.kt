package app.ui.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Taps on a surface (app.agent.FileItemContent's scrim): each tap runs [action]. [kind] is the compiled form's
 * case number, which only this case uses.
 */
class TaskHandler(private val action: () -> Unit, @Suppress("UNUSED_PARAMETER") kind: Int) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { action() })
    }
}
