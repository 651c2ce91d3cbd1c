package app.model2

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.MutableStateFlow

/** While [enabled] holds, clears a set [pending] flag and then runs [action] once. */
internal fun consumePendingAction(
    enabled: State<Boolean>,
    pending: MutableStateFlow<Boolean>,
    action: () -> Unit,
) {
    if (enabled.value) {
        val wasPending = pending.value
        // The flag is cleared before action runs, so each set flag triggers action only once.
        if (wasPending) pending.value = false
        if (wasPending) action()
    }
}
