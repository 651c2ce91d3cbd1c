package app.dispatch

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * kind 0 passes flag to a callback, kind 1 updates the d0.n_2 in payload, and any other kind
 * clears a non-null state. Kind 1 (a library-internal holder) waits as the piece SuspendAction.2.kt.
 */
class SuspendAction(private val kind: Int, private val payload: Any?, private val flag: Boolean) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> (payload as (Boolean) -> Unit)(flag)
            else -> (payload as MutableState<Any?>).takeIf { s -> s.value != null }?.let { s -> s.value = null }
        }
    }
}
