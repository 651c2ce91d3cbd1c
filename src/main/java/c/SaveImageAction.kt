package c

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import androidx.compose.runtime.MutableState
import content.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The image viewer's Save (app.shop.ScreenContent mode 2): copies the viewed picture's file (savedFile) into the
 * phone's Pictures through MediaStore and says how it went in the viewer's caption. Kind 17 is the task page's "Ask
 * me again" (mode 1): the asking flag ([savedFile]) goes up and the matter ([context]) starts again where it stopped,
 * through the services ([item]), so the step's ask comes again.
 */
class SaveImageAction(
    private val scope: CoroutineScope,
    private val savedFile: MutableState<*>,
    private val item: Any?,
    private val context: Any?,
    private val caption: Any?,
    private val kind: Int,
) : Function0<Unit> {
    constructor(scope: CoroutineScope, savedFile: MutableState<*>, item: MediaItem?, context: Context, caption: MutableState<*>) :
        this(scope, savedFile, item, context, caption, 0)

    override fun invoke() {
        if (kind == 17) {
            @Suppress("UNCHECKED_CAST")
            (savedFile as MutableState<Any?>).value = true
            (item as app.chat.SyncManager).restartDeviceJob(context as app.model.Matter)
            return
        }
        val context = context as Context
        val caption = caption as MutableState<*>
        val file = savedFile.value as File? ?: return
        scope.launch {
            val saved = withContext(Dispatchers.IO) {
                runCatching {
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                        put(MediaStore.Images.Media.MIME_TYPE, if (file.extension.equals("png", true)) "image/png" else "image/jpeg")
                        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Mono")
                    }
                    val resolver = context.contentResolver
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: error("no uri")
                    (resolver.openOutputStream(uri) ?: error("no stream")).use { out -> file.inputStream().use { it.copyTo(out) } }
                }.isSuccess
            }
            @Suppress("UNCHECKED_CAST")
            (caption as MutableState<Any?>).value = if (saved) "Saved to Photos" else "Couldn't save. Try once more."
        }
    }
}
