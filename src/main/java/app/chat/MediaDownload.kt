package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.files.FileRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A picked file goes into the files (ActionDispatcher2 case 3): its name, type and bytes are read
 * (app.files2.UriFileReader) and uploaded through [files]; [busy] goes back to false whatever came of it.
 */
class MediaDownload(
    private val files: FileRepository,
    private val context: Context,
    private val uri: Uri,
    private val busy: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val read = withContext(Dispatchers.IO, app.files2.UriFileReader(context, uri, null, 0) as suspend CoroutineScope.() -> Any?)
                as? Triple<String, String, ByteArray> ?: return
            files.uploadFile(read.third, read.first, read.second)
        } finally {
            busy.value = false
        }
    }
}
