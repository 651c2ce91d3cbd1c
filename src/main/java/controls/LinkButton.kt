package controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.files3.ButtonKind
import app.files3.PaperButton

/** A button that leaves the app for another one (the dialer, the mail app): text only, as [GhostButton] draws it. */
@Composable
fun LinkButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, height: Dp = Dp.Unspecified, dense: Boolean = false, enabled: Boolean = true) =
    PaperButton(ButtonKind.Ghost, label, onClick, modifier, height, dense, enabled)
