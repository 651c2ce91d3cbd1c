package controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.files3.ButtonKind
import app.files3.PaperButton

/** A text-only button: the label in ink, no fill and no outline (see AttachmentPicker). */
@Composable
fun GhostButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, height: Dp = Dp.Unspecified, dense: Boolean = false, enabled: Boolean = true) =
    PaperButton(ButtonKind.Ghost, label, onClick, modifier, height, dense, enabled)
