package app.chat

import android.content.Context
import android.net.Uri
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive

/**
 * A draft attachment that didn't upload is sent again (ActionDispatcher2 case 11): the file at [uri] is uploaded to
 * the files; once the server gives it an id, it stands in the draft under that id, ready to go with the next line;
 * otherwise it goes back to failed with its [source] uri, so it can be tried once more.
 */
class MessageSend(
    private val context: Context,
    private val uri: Uri,
    private val sync: SyncManager,
    private val card: DraftAttachment,
    private val river: MessageJson,
    private val source: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val resolver = context.contentResolver
        val mime = resolver.getType(uri) ?: "application/octet-stream"
        val fileId = try {
            val bytes = withContext(Dispatchers.IO) { resolver.openInputStream(uri)?.use { it.readBytes() } }
            if (bytes == null) null
            else (sync.apiClient.uploadFile(bytes, card.name, mime, card.kind)["file_id"] as? JsonPrimitive)?.content
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        river.replaceSource(card.fileId,
            if (fileId != null) card.copy(fileId = fileId, failedUri = null, uploading = false)
            else card.copy(failedUri = source, uploading = false))
    }
}
