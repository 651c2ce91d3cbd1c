package app.agent

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * The undo window of a pressed row action (PressHandler): unless the job is cancelled first, after
 * [UNDO_WINDOW_MS] the action is done ([onConfirm]) and [pending] goes back to false. [completion] and [kind] are
 * the compiled form's slots, unused.
 */
class TimeoutReset(
    private val onConfirm: () -> Unit,
    private val pending: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(UNDO_WINDOW_MS)
        pending.value = false
        onConfirm()
    }

    companion object {
        const val UNDO_WINDOW_MS = 4000L
    }
}
