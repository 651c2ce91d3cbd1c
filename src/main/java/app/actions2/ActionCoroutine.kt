/*
 * Helper suspend functions for a chat screen that each run one async step and write the outcome
 * into Compose state holders the caller owns, so the UI recomposes. They scroll and move focus
 * after an email check changes, reload a thread and its recording, send an undo or redo request to
 * the user's Mac and turn the reply into a message, upload shared files as draft attachments, and
 * send single camera frames during a call. None of them keeps state of its own; the MutableState
 * objects and the frame history map are passed in by the caller.
 */
package app.actions2

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.files3.LongSparseCleaner
import app.chat.DraftAttachment
import app.chat.MessageJson
import app.chat.ShareUploadStatus
import app.chat.SharedAttachmentItem
import app.chat.SyncManager
import app.model2.ApiError
import app.actions3.ThreadItem
import app.actions3.CommsRepository
import app.paint.AppLanguage
import app.paint.Localizer
import app.talk.CameraController
import app.ui.parseUndoResult
import app.model2.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Does nothing when no check is pending and the lock is off. In every other case it waits, scrolls
 * to the bottom and focuses one of two requesters. With a pending check it first clears the input
 * and the error. The focus choice reads stateDone when there is no check, and the check's own
 * challenge when there is one.
 */
private suspend fun watchPendingCheck(coordinator: ScrollState, pendingCheck: MutableState<PendingEmailCheck?>, isLocked: MutableState<Boolean>, inputText: MutableState<String>, ownerError: MutableState<Any?>, closerWhenEmpty: FocusRequester, closerWhenSet: FocusRequester, stateDone: MutableState<EmailChallenge?>) {
    val c = pendingCheck.value
    if (c == null) {
        if (!isLocked.value) {
            return
        }
        // The 120 ms pause gives the layout time to grow, so the maxValue read next includes any
        // newly added content.
        delay(120L)
        val target = coordinator.maxValue
        coordinator.animateScrollTo(target)
        try {
            if (stateDone.value != null) closerWhenSet.requestFocus() else closerWhenEmpty.requestFocus()
        } catch (e2: Throwable) {
            // failures here are ignored
        }
        return
    }
    inputText.value = ""
    ownerError.value = null
    delay(120L)
    val target = coordinator.maxValue
    coordinator.animateScrollTo(target)
    try {
        if (c.challenge != null) {
            closerWhenSet.requestFocus()
        } else {
            closerWhenEmpty.requestFocus()
        }
    } catch (e1: Throwable) {
        // failures here are ignored
    }
}

/**
 * busy is set before the fetch and reset in finally, so it clears even when a repository call
 * throws; the exception still reaches the caller.
 */
private suspend fun sendRetryAndRefresh(api: CommsRepository, busy: MutableState<Boolean>, selected: MutableState<Any?>, error: MutableState<Any?>, recordingText: String, seconds: MutableIntState, trigger: MutableState<ThreadItem?>, outbound: MutableState<Any?>, originalId: String) {
    busy.value = true
    try {
    val task = api.fetchThread(recordingText)
    val d = task.first
    // The fetch returns a pair: the first part becomes the selection, and the second is the item
    // list searched for originalId.
    selected.value = d
    val res = task.second
    val item = res.firstOrNull { it.id == originalId }
    trigger.value = item
    error.value = item?.recording
    // Uses the recording duration in seconds, then the item's seconds, then 0, and converts to
    // milliseconds with a floor at 0. For example, 12 gives 12000 and -3 gives 0.
    val auto = item?.recording?.duration ?: item?.seconds ?: 0
    val ms = auto * 1000
    seconds.intValue = if (ms < 0) 0 else ms
    outbound.value = api.fetchOriginalDetail(originalId)
    } finally {
        busy.value = false
    }
}

private suspend fun undoOrRedoOnMac(manager: SyncManager, undoIds: List<String>, action: String, deviceLabel: String, deviceId: String, matterId: String, originalId: String, error: MutableState<String?>, lastUndoIds: MutableState<Set<String>>, busy: MutableState<Boolean>) {
    val mac = if (deviceLabel.isBlank()) "your Mac" else deviceLabel
    try {
        // LinkedHashMap keeps keys in insertion order, and matter_id is left out entirely when
        // blank.
        val responseMap = LinkedHashMap<String, JsonElement>()
        responseMap.put("device_id", JsonPrimitive(deviceId))
        if (!matterId.isBlank()) {
            responseMap.put("matter_id", JsonPrimitive(matterId))
        }
        responseMap.put("original_id", JsonPrimitive(originalId))
        val idsList = ArrayList<JsonElement>()
        var idxIds = 0
        while (idxIds < undoIds.size) {
            val undoId = undoIds[idxIds]
            idsList.add(JsonPrimitive(undoId))
            idxIds++
        }
        responseMap.put("undo_ids", JsonArray(idsList))
        responseMap.put("action", JsonPrimitive(action))
        responseMap.put("force", JsonPrimitive(false))
        val body = JsonObject(responseMap)

        val raw = manager.api.request(HttpMethod.POST,
            "/api/mono/v1/local/undo",
            body = body)
        val parsed = raw

        // The parsed result splits the requested ids into succeeded ids and a failure map whose
        // values are reasons; a top-level error skips both.
        val pr = parseUndoResult(parsed, undoIds)
        val fails = pr.failures
        val dones = pr.succeededIds
        if (pr.topError != null) {
            error.value = pr.topError
            busy.value = false
            return
        }
        if (!dones.isEmpty()) {
            // An undo removes the succeeded ids from lastUndoIds, and any other action adds them
            // back.
            lastUndoIds.value = if (action == "undo") lastUndoIds.value - dones else lastUndoIds.value + dones
        }
        // For example, with three ids, two done and one failed with reason r, the message is "2/3
        // updated on your Mac. Skipped: r". Repeated reasons appear once.
        val msg = if (fails.isEmpty() && !dones.isEmpty()) {
            if (action == "undo") "Undone on $mac." else "Redone on $mac."
        } else if (!fails.isEmpty() && !dones.isEmpty()) {
            "${dones.size}/${undoIds.size} updated on ${mac}. Skipped: ${fails.values.distinct().joinToString("; ")}"
        } else if (!fails.isEmpty()) {
            "Could not ${action} on ${mac}: ${fails.values.distinct().joinToString("; ")}"
        } else {
            "No files changed on $mac."
        }
        error.value = msg
        busy.value = false
        return
    } catch (e: ApiError) {
        // Either the MAC_ASLEEP code or HTTP 409 is treated as the machine sleeping; every other
        // ApiError gets the generic message.
        val msg = if (e.code != "MAC_ASLEEP" && e.status != 409) {
            "Could not reach ${mac} to $action right now."
        } else {
            "${if (deviceLabel.isBlank()) "Your Mac" else deviceLabel} is asleep right now. Try again when it wakes."
        }
        error.value = msg
    } catch (_: Exception) {
        error.value = "Could not reach ${mac} to $action right now."
    }
    // Only the exception paths reach this line, because the success paths reset busy and return
    // earlier.
    busy.value = false
}

private suspend fun uploadShareAttachments(
    items: List<SharedAttachmentItem>,
    manager: SyncManager,
    messageJson: MessageJson,
    status: ShareUploadStatus,
    context: Context
) {
    val rest = ArrayList<SharedAttachmentItem>()
    val refs = ArrayList<DraftAttachment>()
    // Uploads run one at a time. Items with empty bytes or a null upload id go to rest instead of
    // becoming attachments.
    items.forEach { item ->
        if (item.bytes.isEmpty()) {
            rest.add(item)
            return@forEach
        }
        val id = manager.files.uploadFile(item.bytes, item.name, item.mimeType)
        if (id == null) {
            rest.add(item)
            return@forEach
        }
        val ext = item.name.substringAfterLast('.', "").lowercase()
        // The MIME type or the lowercased extension decides the kind. For example, "scan.PDF" sent
        // as application/octet-stream gets ext "pdf" and kind "pdf".
        val kind = when {
            item.mimeType.startsWith("image/") || ext in setOf("jpg", "jpeg", "png", "webp", "heic") -> "image"
            item.mimeType == "application/pdf" || ext == "pdf" -> "pdf"
            else -> "other"
        }
        refs.add(
            DraftAttachment(id, item.name, kind, ext)
        )
    }
    if (refs.isNotEmpty()) {
        messageJson.appendRecent(refs)
    }
    // Passing null hides the status when everything uploaded; otherwise the status is copied with
    // false and only the items still left.
    manager.showShareStatus(
        if (rest.isEmpty()) null else status.copy(false, rest)
    )
}

private suspend fun pollCameraFrames(
    manager: SyncManager,
    callId: String,
    camera: CameraController,
    cameraRunning: MutableState<Boolean>,
    cameraFrameCount: MutableIntState,

    cameraRecentFrames: LinkedHashMap<Int, Pair<Int,
            Int>>,
    cameraFrameMode: String,
    pendingChecks: MutableState<List<Any>>,
    notice: MutableState<String?>,
    lang: AppLanguage
) {
    // The frame is grabbed on the Default dispatcher. The running flag is checked only after the
    // grab, because the camera may have stopped in the meantime.
    val frame = withContext(Dispatchers.Default) { LongSparseCleaner.grabFrame(camera) }
    if (frame == null) {
        return
    }
    if (!cameraRunning.value) {
        return
    }
    val age = System.currentTimeMillis() - frame.takenAtMs
    // A negative age, from a timestamp ahead of the clock, counts as 0.
    val ageMs = (if (age < 0) 0L else age).toInt()
    if (ageMs > 1400) {
        // frames older than this are not sent
        return
    }
    // Only frames that will actually be sent advance the count, so sequence numbers start at 1 and
    // have no gaps.
    cameraFrameCount.intValue = cameraFrameCount.intValue + 1
    val sendSeq = cameraFrameCount.intValue
    cameraRecentFrames[sendSeq] = Pair(frame.width, frame.height)
    // The map evicts its first inserted key, so it keeps the sizes of the last 8 sequence numbers.
    if (cameraRecentFrames.size > 8) {
        val oldest = cameraRecentFrames.keys.firstOrNull()
        if (oldest != null) cameraRecentFrames.remove(oldest)
    }
    // In "change" mode, pending checks are cleared before each send.
    if (cameraFrameMode == "change") pendingChecks.value = emptyList()
    try {
        manager.takeoverCache.sendFrame(callId, frame.jpeg, sendSeq, ageMs, cameraFrameMode, camera.cameraFacing)
    } catch (error: ApiError) {
        // SEE_LIMIT ends the camera for this call: it releases the camera, clears the checks and
        // shows a translated notice. Other ApiErrors leave everything as it is.
        if (error.code == "SEE_LIMIT") {
            camera.release()
            cameraRunning.value = false
            pendingChecks.value = emptyList()
            notice.value = Localizer.translate("That's all I can look at on this call. We can keep talking.", emptyArray(), lang)
        }
    } catch (_: Exception) {
        // other failures are ignored
    }
}
