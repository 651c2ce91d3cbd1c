package app.agent

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.shop.InkQrMatrix

/** UI-kit members that app.chat.ScreenContent calls under this name; no file held them, written from those calls. */
object ComposeHelpers {
    /** [qr]'s dark modules in the paper's ink, filling [modifier]'s square (the QR card of ScreenContent case 10). */
    @JvmStatic
    @Composable
    fun QrImage(qr: InkQrMatrix, modifier: Modifier) {
        val ink = LocalBookPaperScheme.current.color(PaperType.Ink)
        Canvas(modifier) {
            val cell = size.width / qr.size
            for (y in 0 until qr.size) {
                for (x in 0 until qr.size) {
                    if (qr.modules[y * qr.size + x]) drawRect(ink, Offset(x * cell, y * cell), Size(cell + 0.5f, cell + 0.5f))
                }
            }
        }
    }
}
