package app.ui

import androidx.compose.runtime.MutableState
import app.chat.CallerClaimPrompt
import app.chat.SyncManager
import kotlinx.coroutines.CoroutineScope

/**
 * Answers a caller claim from its prompt: [mode] 0 says it was you ("me"), any other "not_me"
 * (POST …/local/claims/{id}/answer); [busy], raised by the tap, falls when the answer has gone.
 */
class VaultReleaseJob(
    private val sync: SyncManager,
    private val prompt: CallerClaimPrompt,
    private val busy: MutableState<Boolean>,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            sync.commsRepository.answerClaim(prompt.claimId, if (mode == 0) "me" else "not_me")
        } finally {
            busy.value = false
        }
    }
}
