package q

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import java.io.File

/**
 * The image viewer's Share (app.shop.ScreenContent mode 2): sends the viewed picture's file (savedFile, read at the
 * tap) through the app's FileProvider to the system share sheet; a missing file or handler does nothing.
 */
class ShareImageAction(private val savedFile: MutableState<*>, private val context: Context) : Function0<Unit> {
    override fun invoke() {
        val file = savedFile.value as File? ?: return
        runCatching {
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = if (file.extension.equals("png", true)) "image/png" else "image/jpeg"
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
