package ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** The text composable (AgentLinkSheet.drawTextLabel) in the ink of [tone], under the name the vault's key page uses. */
@Composable
fun PaperText(text: String, style: TextStyle, modifier: Modifier = Modifier, tone: PaperType = PaperType.Ink) =
    AgentLinkSheet.drawTextLabel(text, style, modifier, tone, verbatim = true)
