package controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.files3.AttachmentPicker
import app.files3.ButtonKind
import app.files3.PaperButton
import app.paint.PaperType

/** The main action of a card: a filled paper button (see [GhostButton]). */
@Composable
fun PrimaryButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, height: Dp = Dp.Unspecified, dense: Boolean = false, enabled: Boolean = true) =
    PaperButton(ButtonKind.Primary, label, onClick, modifier, height, dense, enabled)

/** A glyph ([app.paint.ButtonVariant]) [size] wide in [color]'s ink; [filled] is taken, the glyphs draw as strokes. */
@Composable
fun GlyphIcon(glyph: Any, modifier: Modifier? = null, size: Dp = 24.dp, color: PaperType = PaperType.Ink, filled: Boolean = false) =
    AttachmentPicker.drawIndicator(glyph, modifier, size.value, color)
