@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.model2.ApiError
import app.model2.HttpMethod
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Undoes or redoes ([action] "undo" or "redo") the Mac work [undoIds] on the Mac [deviceId] (ApprovalAction's undo
 * variants), unless one is on its way ([busy]), the Mac is unknown or there is nothing to do. [message] tells what came
 * of it, [undoable] holds the ids that can be undone now.
 */
fun submitIfValid(
    deviceId: String, scope: CoroutineScope, busy: MutableState<Boolean>, message: MutableState<String?>, sync: SyncManager,
    deviceLabel: String, matterId: String, originalId: String, undoable: MutableState<Set<String>>, undoIds: List<String>, action: String,
) {
    if (busy.value || deviceId.isBlank() || undoIds.isEmpty()) return
    busy.value = true
    message.value = null
    scope.launch { undoOrRedoOnMac(sync, undoIds, action, deviceLabel, deviceId, matterId, originalId, message, undoable, busy) }
}

/**
 * The undo call itself (POST …/local/undo), as the pending app/actions2/ActionCoroutine.kt's private `undoOrRedoOnMac`
 * makes it; that file waits on members its other functions call. A 409 or MAC_ASLEEP says the Mac is asleep.
 */
private suspend fun undoOrRedoOnMac(
    sync: SyncManager, undoIds: List<String>, action: String, deviceLabel: String, deviceId: String, matterId: String,
    originalId: String, message: MutableState<String?>, undoable: MutableState<Set<String>>, busy: MutableState<Boolean>,
) {
    val mac = deviceLabel.ifBlank { "your Mac" }
    try {
        val answer = sync.api.request(HttpMethod.POST, "/api/mono/v1/local/undo", body = buildJsonObject {
            put("device_id", JsonPrimitive(deviceId))
            if (matterId.isNotBlank()) put("matter_id", JsonPrimitive(matterId))
            put("original_id", JsonPrimitive(originalId))
            put("undo_ids", JsonArray(undoIds.map { JsonPrimitive(it) }))
            put("action", JsonPrimitive(action))
            put("force", JsonPrimitive(false))
        })
        val result = parseUndoResult(answer, undoIds)
        val fails = result.failures
        val dones = result.succeededIds
        if (result.topError != null) {
            message.value = result.topError
            busy.value = false
            return
        }
        // An undo takes the done ids out of the undoable set, a redo puts them back.
        if (dones.isNotEmpty()) undoable.value = if (action == "undo") undoable.value - dones else undoable.value + dones
        message.value = when {
            fails.isEmpty() && dones.isNotEmpty() -> if (action == "undo") "Undone on $mac." else "Redone on $mac."
            dones.isNotEmpty() -> "${dones.size}/${undoIds.size} updated on $mac. Skipped: ${fails.values.distinct().joinToString("; ")}"
            fails.isNotEmpty() -> "Could not $action on $mac: ${fails.values.distinct().joinToString("; ")}"
            else -> "No files changed on $mac."
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: ApiError) {
        message.value = if (e.code == "MAC_ASLEEP" || e.status == 409) "${deviceLabel.ifBlank { "Your Mac" }} is asleep right now. Try again when it wakes."
        else "Could not reach $mac to $action right now."
    } catch (_: Exception) {
        message.value = "Could not reach $mac to $action right now."
    }
    busy.value = false
}
