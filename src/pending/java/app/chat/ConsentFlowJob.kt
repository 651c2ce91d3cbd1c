package app.chat

import androidx.compose.runtime.MutableState
import app.actions3.CommsRepository
import app.actions3.Recording
import app.model.Matter

suspend fun consentPrimary(sync: SyncManager, matter: Matter, input: String) {
    val ok = runCatching { sync.authTokenStore.answerMatter(matter.matterId, input) }.isSuccess
    // A failed answer removes the matter from allowed items before refreshing.
    if (!ok) sync.allowedItems.value = sync.allowedItems.value - matter.matterId
    sync.refresh()
    // The wallet refreshes only for these card kinds, even after a failed answer.
    if (matter.card?.kind in listOf("envelope", "pay", "approve_in_link", "approve_card")) {
        sync.preferenceStore.refreshWallet()
    }
}

suspend fun consentWallet(comms: CommsRepository, input: String, keep: Boolean, recording: Recording, state: MutableState<Recording?>) {
    // The store receives the inverse of keep; on success keep marks kept_until, otherwise kept.
    val done = comms.setRecordingKeep(input, !keep)
    if (done) state.value = recording.copy(state = if (keep) "kept_until" else "kept")
}

suspend fun consentIntro(sync: SyncManager, onText: (String) -> Unit, canAnswer: Boolean, answer: () -> Unit, busy: MutableState<Boolean>) {
    val text = sync.eventLog.openIntro()
    // Busy clears whether or not intro text came back.
    busy.value = false
    if (text != null) { onText(text); if (canAnswer) answer() }
}
