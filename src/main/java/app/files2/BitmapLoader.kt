package app.files2

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import androidx.compose.runtime.MutableState
import app.actions2.PhoneActionHandler
import app.ui.NetworkDefaults
import app.work2.SuspendTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a bitmap into [bitmap]. With [loadStep] 0, [source] is a [PdfRenderer] whose page
 * [pageIndex] is rendered; otherwise [source] is an image URL, loaded only over https, from the
 * cache when present, and skipped when a bitmap is already set.
 */
class BitmapLoader(
    private val source: Any?,   // PdfRenderer or String (URL)
    private val pageIndex: Int,
    private val bitmap: MutableState<Bitmap?>,
    private val loadStep: Int,
) {
    suspend fun run() {
        when (loadStep) {
            0 -> {
                // A null renderer returns without changing bitmap.
                val renderer = source as PdfRenderer? ?: return
                val result = withContext(Dispatchers.IO, PhoneActionHandler(renderer, pageIndex) as suspend CoroutineScope.() -> Any?)
                bitmap.value = result as Bitmap?
            }
            else -> {
                // A bitmap that is already set is kept and not loaded again.
                if (bitmap.value != null) {
                    return
                }
                // In this branch source must be a String, or the cast throws.
                val imageUrl = source as String
                // Any URL that is not https sets bitmap to null.
                val result = if (!imageUrl.startsWith("https://")) {
                    null
                } else {
                    // The cache is checked first, and the IO load runs only on a miss.
                    NetworkDefaults.CACHE_CONFIG.get(imageUrl) as Bitmap?
                        ?: withContext(Dispatchers.IO, SuspendTask(imageUrl, pageIndex) as suspend CoroutineScope.() -> Any?)
                }
                bitmap.value = result as Bitmap?
            }
        }
    }
}
