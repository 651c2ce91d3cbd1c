/*
 * Runs consent steps: answering a matter then refreshing sync and, for some cards, wallet data;
 * setting a recording's keep flag; and loading the desk's intro text. ConsentFlowJob captures one
 * of the last two calls with its arguments and runs it when invoked, ignoring the scope.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.actions3.CommsRepository
import app.actions3.Recording
import app.model.Matter
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun consentPrimary(sync: SyncManager, matter: Matter, input: String) {
    // Any exception counts as failure, which drops the matter's id from allowedItems; the refresh
    // below runs either way.
    val ok = runCatching { sync.authTokenStore.answerMatter(matter.matterId, input) }.isSuccess
    if (!ok) sync.allowedItems.value = sync.allowedItems.value - matter.matterId
    sync.refresh()
    // A null card gives a null kind, which is not in the list, so no wallet refresh happens.
    if (matter.card?.kind in listOf("envelope", "pay", "approve_in_link", "approve_card")) {
        sync.walletRepository.refreshWallet()
    }
}

suspend fun consentWallet(comms: CommsRepository, input: String, keep: Boolean, recording: Recording, state: MutableState<Recording?>) {
    val done = comms.setRecordingKeep(input, !keep)
    // The state changes only when the repository reports success: keep=true stores "kept_until",
    // keep=false stores "kept".
    if (done) state.value = recording.copy(state = if (keep) "kept_until" else "kept")
}

suspend fun consentIntro(sync: SyncManager, onText: (String) -> Unit, canAnswer: Boolean, answer: () -> Unit, busy: MutableState<Boolean>) {
    val text = sync.eventLog.openDesk()
    // Busy clears before the null check, so it resets even when no text comes back.
    busy.value = false
    if (text != null) { onText(text); if (canAnswer) answer() }
}

/**
 * The consent jobs app.actions3.LaunchLambda launches (the trailing continuation of each constructor is the compiled
 * lambda's, unused): a recording's keep choice ([consentWallet]) or the works desk's intro ([consentIntro]).
 */
class ConsentFlowJob private constructor(private val job: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    constructor(comms: CommsRepository, input: String, keep: Boolean, recording: Recording, state: MutableState<Recording?>, continuation: Continuation<*>?) :
        this({ consentWallet(comms, input, keep, recording, state) })

    constructor(sync: SyncManager, onText: (String) -> Unit, canAnswer: Boolean, answer: () -> Unit, busy: MutableState<Boolean>, continuation: Continuation<*>?) :
        this({ consentIntro(sync, onText, canAnswer, answer, busy) })

    override suspend fun invoke(scope: CoroutineScope) = job()
}
