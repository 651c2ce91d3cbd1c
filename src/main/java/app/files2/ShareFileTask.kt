/*
 * Two suspending UI actions. shareFile gets a local copy of a book file and exposes it through a
 * FileProvider content URI. It then starts a share chooser in viewer mode, or otherwise a view
 * chooser that falls back to sharing. shareChoice sends a pick for a choice and attaches the
 * returned run id to the bot's river. It then clears the busy flag and the pending id.
 */
package app.files2

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import app.chat.Choice
import app.chat.ChoiceAnswer
import app.chat.ChoiceApi
import app.chat.SyncManager
import app.files.FileRepository
import java.io.File
import kotlinx.coroutines.delay

suspend fun shareFile(
    viewerMode: Boolean,
    repository: FileRepository,
    file: BookFile,
    context: Context,
    viewerShareTarget: MutableState<File?>,
    viewerBusy: MutableState<Boolean>,
) {
    // A file already held in viewerShareTarget is reused; otherwise it is downloaded and cached
    // there, and the busy flag is cleared whether or not that worked.
    val cached = viewerShareTarget.value ?: repository.downloadFile(file, peek = false)
    viewerShareTarget.value = cached
    viewerBusy.value = false
    if (cached == null) return
    val uri = FileProvider.getUriForFile(
        context,
        context.packageName + ".fileprovider",
        cached,
    )
    val mime = context.contentResolver.getType(uri) ?: "*/*"
    val sendIntent = Intent(Intent.ACTION_SEND).apply {
        type = mime
        putExtra(Intent.EXTRA_STREAM, uri)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    val chooser = Intent.createChooser(sendIntent, "Share ${file.name}")
    if (viewerMode) {
        runCatching { context.startActivity(chooser) }
        return
    }
    val viewIntent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, mime)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    // Falls back to the share chooser when the file cannot be opened for viewing.
    runCatching {
        context.startActivity(Intent.createChooser(viewIntent, file.name))
    }.onFailure {
        runCatching { context.startActivity(chooser) }
    }
}

suspend fun shareChoice(
    viewerMode: Boolean,
    choice: Choice,
    request: ChoiceAnswer,
    caption: String,
    manager: SyncManager,
    shareChoiceBusy: MutableState<Boolean>,
    pendingChoiceId: MutableState<String?>,
) {
    if (!viewerMode) delay(240)
    // A failed pick is swallowed by runCatching, so a null or empty run id skips the attach, but
    // both flags are still reset.
    val file = runCatching { ChoiceApi(manager.api).pickChoice(choice.choiceId, request) }.getOrNull()?.runId
    if (!file.isNullOrEmpty()) {
        manager.getRiver(choice.bot).attach(file, caption, manager)
    }
    shareChoiceBusy.value = false
    pendingChoiceId.value = null
}
