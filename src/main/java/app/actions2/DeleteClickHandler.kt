package app.actions2

import ai.pellaro.mono.account.WholeAccountDeletion
import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The account deletion sheet's Delete: the whole account goes through [account]'s deletion (its confirm-it's-you
 * step and ticket show beside the sheet); Mono alone is deleted at once through the services object, and what is
 * still billed elsewhere lands in [deleted] (the sheet then shows it), or [error] says it failed. [busy] is set
 * while it runs. [onDone] is the sheet's Done, for the finished state.
 */
class DeleteClickHandler(
    private val account: WholeAccountDeletion?,
    private val scope: CoroutineScope,
    private val error: MutableState<String?>,
    private val deleteAll: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val sync: SyncManager,
    @Suppress("unused") private val onDone: () -> Unit,
    private val deleted: MutableState<StillBilled?>,
) : () -> Unit {
    override fun invoke() {
        error.value = null
        busy.value = true
        scope.launch {
            try {
                if (deleteAll.value && account != null) {
                    account.startDeletion()
                } else {
                    val outcome = sync.messaging.j()
                    if (outcome is Deleted) deleted.value = outcome.stillBilled
                    else error.value = "Couldn't delete your account right now. Nothing was deleted."
                }
            } finally {
                busy.value = false
            }
        }
    }
}
