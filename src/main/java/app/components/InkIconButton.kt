package app.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.files3.AttachmentPicker
import app.paint.ButtonVariant
import app.paint.PaperType

/** A round ink icon button (AttachmentPicker.circleButton); a [selected] one is drawn in full ink, others in the second ink. */
@Composable
fun InkIconButton(
    icon: ButtonVariant,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 42.dp,
    iconSize: Dp = 18.dp,
    selected: Boolean = false,
) {
    AttachmentPicker.circleButton(icon, contentDescription ?: "", onClick, modifier, size.value, iconSize.value, if (selected) PaperType.Ink else PaperType.Ink2)
}
