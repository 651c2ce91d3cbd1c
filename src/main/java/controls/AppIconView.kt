package controls

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.files3.AttachmentPicker
import app.paint.PaperType

/**
 * AttachmentPicker.drawIndicator (glyph, modifier, size, paper, tint, mirrored) in the compiled call shape
 * `AppIconView(glyph, modifier, size, paper, tint, mirrored, composer, changed, defaults)`.
 */
fun AppIconView(glyph: Any, modifier: Modifier?, size: Float, paper: PaperType?, tint: Any?, mirrored: Boolean, composer: Composer, changed: Int, defaults: Int) {
    val content: @Composable () -> Unit = { AttachmentPicker.drawIndicator(glyph, modifier, size, paper ?: PaperType.Ink, tint, mirrored) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}
