package app.ui

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.model2.ClosedState
import app.model2.TakeoverSession
import app.model2.UiState
import app.model2.WebTakeoverInfo

private suspend fun decide(
    resolver: SyncManager,
    client: TakeoverSession,
    approved: Boolean,
    onDone: () -> Unit,
    token: String,
    record: WebTakeoverInfo?,
    busy: MutableState<Boolean>,
) {
    runCatching {
        if (approved) {
            client.sendCommand("done", "done")
            // Save the record once the session reports it closed as "done"
            val out = client.ui.state.value
            if ((out as UiState).phase == ClosedState("done") && record != null) {
                resolver.saveRiverEntry(record)
            }
        } else {
            client.sendCommand("decline", "declined")
        }
    }
    // This still runs when the command or save throws, since runCatching swallows the failure: the
    // entry is removed, busy cleared, then onDone called.
    resolver.removeRunEntry(token)
    busy.value = false
    onDone()
}
