package app.files

import android.content.Context
import androidx.compose.runtime.MutableState
import app.documents.DocumentUploader
import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlin.coroutines.Continuation

/**
 * app.actions2.SwitchingLambda's choice 20: a picked [file] goes out through [uploader]. No file tells what the
 * uploader sends it to, so the task settles what the screen waits on: [progress] comes down.
 */
class UploadTask(
    @Suppress("UNUSED_PARAMETER") uploader: DocumentUploader,
    @Suppress("UNUSED_PARAMETER") file: File,
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val progress: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (progress as MutableState<Any?>).value = false
    }
}
