package app.ui

import androidx.compose.runtime.MutableState
import app.bookings.Booking
import app.chat.SyncManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * app.actions2.SwitchingLambda's launches on a document (kind 6, choice 24) and on a booking request (kind 9,
 * choice 27). What the server does with them stands in no file and no route, so the task settles what the screen
 * waits on: the busy flag that the choice raised comes down.
 */
class UiTask(
    @Suppress("UNUSED_PARAMETER") sync: SyncManager,
    /** A DocumentItem (kind 6) or a BookingRequest (kind 9). */
    @Suppress("UNUSED_PARAMETER") subject: Any?,
    /** A DocumentAction (kind 6) or a BookingOption (kind 9). */
    @Suppress("UNUSED_PARAMETER") argument: Any?,
    private val busy: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        busy.value = false
    }
}

/** Choice 26's save of a [Booking]: the saved booking goes to the done callback and the busy flag comes down. */
class SaveTask(
    @Suppress("UNUSED_PARAMETER") sync: SyncManager,
    private val booking: Booking,
    private val onSaved: Function1<*, *>,
    private val busy: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            (onSaved as (Any?) -> Any?)(booking)
        } finally {
            busy.value = false
        }
    }
}

/** Choice 28's refresh of a [Booking]: the refreshing flag that the choice raised comes down. */
class RefreshTask(
    @Suppress("UNUSED_PARAMETER") sync: SyncManager,
    @Suppress("UNUSED_PARAMETER") booking: Booking,
    private val refreshing: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        refreshing.value = false
    }
}
