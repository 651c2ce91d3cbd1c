/*
 * Suspend bodies that carry out compose-screen side effects and report back only through Compose
 * state objects. They cover a vault attachment upload, a chat session load, a draft reply, a
 * moment save, a moment photo upload, and a refresh before submitting an entry. Results, error
 * codes and busy flags are written into MutableState values that the screen reads. The busy flag
 * is cleared by the attachment upload, the photo upload, the moment save and the draft reply.
 * ComposeTask wraps three of these bodies in a lambda that runs when the task is invoked.
 */
package app.connection

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.actions3.DraftMapper
import app.actions3.InboundCard
import app.actions3.PartyFace
import app.actions3.ThreadItem
import app.cache.CacheEntry
import app.chat.SyncManager
import app.dispatch.PhotoUploader
import app.entry.submitEntry
import app.shop.VaultDocItem
import app.shop.VaultRequestCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.coroutines.Continuation

private suspend fun loadAttachment(
    ctx: Context,
    uri: Uri,
    uploader: PhotoUploader,
    request: VaultRequestCard,
    item: VaultDocItem,
    errorMsg: MutableState<String?>,
    uploading: MutableState<Boolean>
) {
    try {
        // A null result is reported as a size failure
        @Suppress("UNCHECKED_CAST")
        val bytes = withContext(Dispatchers.IO, app.files2.UriContentLoader(ctx, uri, null, 1) as suspend CoroutineScope.() -> ByteArray?)
        // getType can return null, and null is not in the allowed list, so it falls to
        // FILE_FORMAT_MISMATCH and the mime!! below never sees null.
        val mime = ctx.contentResolver.getType(uri)
        // The size check runs before the format check, so an oversized PDF reports FILE_TOO_LARGE.
        val error: String? = if (bytes == null) {
            "FILE_TOO_LARGE"
        } else if (mime in listOf("image/jpeg", "image/png", "application/pdf")) {
            val url = uploader(request, item.itemId, bytes, mime!!)
            if (url == null) "NETWORK" else null
        } else {
            "FILE_FORMAT_MISMATCH"
        }
        // On success this writes null, which clears any error left from an earlier attempt.
        errorMsg.value = error
    } catch (e: IOException) {
        errorMsg.value = "NETWORK"
    } catch (e: SecurityException) {
        errorMsg.value = "NETWORK"
    } finally {
        // The uploading flag is cleared on every exit path, including cancellation, so the screen
        // cannot stay stuck in its busy state.
        uploading.value = false
    }
}

private suspend fun runComposeSession(
    session: ChatSession,
    ref: SessionItem,
    recordAction: (String) -> Unit,
    state2: MutableState<String?>,
    sessionState: MutableState<SessionState?>,
    emptyId: MutableState<String?>,
    pendingId: MutableState<String?>
) {
    val info = ref.info
    val res = session.load(info.service)

    // The message is cleared before the branch, so it resets whatever the outcome.
    state2.value = null

    when (res) {
        is LoadSuccess -> sessionState.value = session.loadState()
        is LoadError -> recordAction(res.message)
        // Empty and pending results store the service id in separate states, so the screen can
        // tell them apart.
        LoadEmpty -> emptyId.value = info.service
        LoadPending -> pendingId.value = info.service
    }
}

private suspend fun resolveDraftSend(
    sync2: SyncManager,
    draft: InboundCard,
    text: String,
    state: MutableState<Boolean>,
    textState: MutableState<String?>,
    items: MutableState<ThreadItem?>,
    party: State<PartyFace?>,
    state5: MutableState<String?>
) {
    // The canonical draft takes priority; the plain text is used only when no canonical draft came
    // back.
    val (canonical, plainText) = sync2.comms.draftReply(draft.id, text, null)

    // The busy flag is cleared before either result is applied, so it resets even when both parts
    // are null.
    state.value = false

    if (canonical != null) {
        // Full canonical draft
        sync2.entity(draft.threadKey).update(canonical)
    } else if (plainText != null) {
        // Plain text preview: seed both composers
        textState.value = DraftMapper.fromText(plainText)

        // "Invoice" becomes "Re: Invoice", while "RE: Invoice" is kept because the check is made
        // on the lowercased subject; a null subject stays null.
        val subject = items.value?.subject?.let { sub ->
            if (!sub.lowercase().startsWith("re:")) "Re: $sub" else sub
        }

        state5.value = DraftMapper.fromReply(
            plainText,
            party.value?.name,
            party.value?.handles?.firstOrNull { it.contains("@") },
            subject,
            draft.mail?.messageId
        )
    }
}

private suspend fun postMoment(
    sync: SyncManager,
    kindId: String,
    onSaved: () -> Unit,
    mediaUrls: MutableState<List<String>>,
    titleText: MutableState<String>,
    noteText: MutableState<String>,
    posting: MutableState<Boolean>,
    err: MutableState<String?>
) {
    // Any attached media makes the label "photo", otherwise "note"; a blank title becomes "Moment"
    // and a blank note becomes null.
    val noteLabel = if (mediaUrls.value.isNotEmpty()) "photo" else "note"
    val descriptionTitle = titleText.value
        .trim()
        .ifEmpty { "Moment" }
    val additionalNote = noteText.value
        .trim()
        .takeIf { it.isNotEmpty() }

    val ok = sync.saveMoment(
        kindId,
        noteLabel,
        descriptionTitle,
        additionalNote,
        mediaUrls.value,
        emptyMap()
    )
    // The posting flag is cleared before the callback or error, on both outcomes.
    posting.value = false
    if (ok) {
        onSaved()
    } else {
        err.value = "Couldn't save right now. Try again."
    }
}

private suspend fun uploadMoments(
    uris: List<Uri>,
    context: Context,
    sync: SyncManager,
    photos: MutableState<List<String>>,
    uploading: MutableState<Boolean>
) {
    // New URLs are appended after the existing ones, and at most three picked URIs are read.
    val urls = photos.value.toMutableList()
    for (uri in uris.take(3)) {
        val type = context.contentResolver.getType(uri) ?: "image/jpeg"
        // A failed read gives null, and that URI is skipped silently.
        val bytes = runCatching {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        }.getOrNull()
        if (bytes != null && bytes.isNotEmpty()) {
            // Only types containing "png" get the png extension; every other type, including a
            // PDF, gets jpg.
            val ext = if (type.contains("png")) "png" else "jpg"
            val url = sync.files.uploadFile(bytes, "moment_" + System.currentTimeMillis() + "." + ext, type)
            if (url != null) {
                urls.add(url)
            }
        }
    }
    // With two existing and three new URLs, the five are deduplicated and cut to the first three,
    // so the earlier photos win.
    photos.value = urls.distinct().take(3)
    uploading.value = false
}

private suspend fun refreshSyncState(
    cached: CacheEntry?,
    sync: SyncManager,
    id: String,
    onDone: () -> Unit,
    photos: MutableState<List<String>>,
    title: MutableState<String>,
    note: MutableState<String>,
    saving: MutableState<Boolean>
) {
    // The sync refresh runs only when nothing is cached; the entry is submitted either way.
    if (cached == null) {
        sync.refresh()
    }
    submitEntry(sync, id, onDone, photos, title, note, saving)
}

/**
 * The bodies above as the screens launch them: each constructor takes one body's values (a vault document's upload,
 * a moment's photos, a moment's save) and running the task runs that body.
 */
class ComposeTask private constructor(private val body: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {

    constructor(
        ctx: Context, uri: Uri, uploader: PhotoUploader, request: VaultRequestCard, item: VaultDocItem,
        errorMsg: MutableState<String?>, uploading: MutableState<Boolean>, completion: Continuation<*>?,
    ) : this({ loadAttachment(ctx, uri, uploader, request, item, errorMsg, uploading) })

    constructor(
        uris: List<Uri>, context: Context, sync: SyncManager, photos: MutableState<List<String>>,
        uploading: MutableState<Boolean>, completion: Continuation<*>?,
    ) : this({ uploadMoments(uris, context, sync, photos, uploading) })

    constructor(
        sync: SyncManager, kindId: String, onSaved: () -> Unit, mediaUrls: MutableState<List<String>>,
        titleText: MutableState<String>, noteText: MutableState<String>, posting: MutableState<Boolean>,
        err: MutableState<String?>, completion: Continuation<*>?, kind: Int,
    ) : this({ postMoment(sync, kindId, onSaved, mediaUrls, titleText, noteText, posting, err) })

    /**
     * The scope argument is ignored, so the body runs in whichever coroutine invokes the task.
     */
    override suspend fun invoke(scope: CoroutineScope) = body()
}
