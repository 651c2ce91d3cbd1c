package app.dispatch

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * kind 0 passes flag to a callback, kind 1 updates the d0.n_2 in payload, and any other kind
 * clears a non-null state.
 */
class SuspendAction(private val kind: Int, private val payload: Any?, private val flag: Boolean) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> (payload as (Boolean) -> Unit)(flag)
            1 -> payload.let {
                val h = it as d0.n_2
                // Runs h.f?.g() only when h.a goes from true to false while h.g is false, so it
                // must come before h.a is overwritten.
                if (!flag && !h.g && h.a) h.f?.g()
                h.a = flag
                (h.c as (() -> Any?)?)?.invoke()
            }
            else -> (payload as MutableState<Any?>).takeIf { s -> s.value != null }?.let { s -> s.value = null }
        }
    }
}
