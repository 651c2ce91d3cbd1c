package app.actions2

import app.chat.SyncManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The evening time picked in the rhythm's time picker ([value] as 21:30), sent to the server as the new
 * evening_at (TimePickerListener launches it; [kind] 0 is the only one it builds).
 */
class PageLoadTask(
    private val sync: SyncManager,
    private val value: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sync.messaging.x(value, null)
    }
}
