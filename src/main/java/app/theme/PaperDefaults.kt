package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Measures that the paper cards share. Written from ShortcutHelper.showNoteSheets' call: a card's outline is the
 * half-point hairline in the Rule2 ink that the app's other bordered cards draw.
 */
object PaperDefaults {
    val borderWidth: Dp = 0.5.dp
}
