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
 * phone's Pictures through MediaStore and says how it went in the viewer's caption.
 */
class d1_2(
    private val scope: CoroutineScope,
    private val savedFile: MutableState<*>,
    private val item: MediaItem?,
    private val context: Context,
    private val caption: MutableState<*>,
) : Function0<Unit> {
    override fun invoke() {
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
