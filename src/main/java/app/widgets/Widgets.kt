package app.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.widget.ComposeHelpers
import app.files3.AttachmentPicker
import app.model.PanelState

/** Widgets in the compiled call shape app.actions2.ScreenLambda (types 2, 5 and 9) uses. */
object Widgets {
    /** ComposeHelpers.HairlineDivider (modifier, composer, changed, defaults). */
    @JvmStatic
    fun divider(modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) =
        composed(composer) { ComposeHelpers.HairlineDivider(modifier ?: Modifier) }

    /** A panel's open and close actions. */
    @JvmStatic
    fun panel(panel: PanelState, onOpen: () -> Unit, onClose: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) =
        composed(composer) {
            Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AttachmentPicker.TextChip("Open", onOpen, dense = true)
                AttachmentPicker.TextChip("Close", onClose, dense = true)
            }
        }

    @Suppress("UNCHECKED_CAST")
    private fun composed(composer: Composer, body: @Composable () -> Unit) {
        (body as (Composer, Int) -> Unit)(composer, 0)
    }
}
