/*
 * Sends the edited email text via the host's analytics when the composable leaves composition; a
 * helper fetches a follow, then sets a flag.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import app.chat.Instructions
import app.chat.FollowRepository
import app.chat.SyncManager
import kotlinx.coroutines.launch

// On dispose, saves the edited instructions if they are non-blank, differ from the saved ones and no conflict waits.
@Composable
private fun EmailCheckEffect(
    address: String,
    enabled: MutableState<Boolean>,
    email: MutableState<String>,
    user: Instructions,
    existing: MutableState<Instructions?>,
    host: SyncManager,
) {
    // Keyed on Unit, so onDispose runs once, on leaving composition.
    DisposableEffect(Unit) {
        onDispose {
            if (enabled.value &&
                email.value.trim().isNotEmpty() &&
                email.value.trim() != user.text.trim() &&
                existing.value == null
            ) {
                // onDispose cannot suspend, so the send runs on the host's scope.
                host.scope.launch { host.analytics.sendMessage(address, email.value, false) }
            }
        }
    }
}

private suspend fun markChecked(channel: FollowRepository, address: String, user: MutableState<Boolean>) {
    channel.fetchFollow(address)
    // Skipped if fetchFollow throws.
    user.value = true
}
