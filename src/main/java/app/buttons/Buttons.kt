package app.buttons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.agent.InputBar
import app.agent.InputState
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle

/**
 * The buttons that app.actions2.ScreenLambda calls in compiled form (parameters, then the Composer, the changed
 * flags and the defaults mask): the paper buttons, icons and text buttons of AttachmentPicker and AgentLinkSheet.
 */
object Buttons {
    /** AttachmentPicker.PrimaryButton (label, onClick, modifier, height, dense, enabled). */
    @JvmStatic
    fun drawPrimary(label: String, onClick: () -> Unit, modifier: Modifier?, height: Float, dense: Boolean, enabled: Boolean, composer: Composer, changed: Int, defaults: Int) {
        val on = defaults and 32 != 0 || enabled
        composed(composer) { AttachmentPicker.PrimaryButton(label, onClick, modifier, height, dense, on) }
    }

    /** AttachmentPicker.SecondaryButton in the same shape as [drawPrimary]. */
    @JvmStatic
    fun drawSecondary(label: String, onClick: () -> Unit, modifier: Modifier?, height: Float, dense: Boolean, enabled: Boolean, composer: Composer, changed: Int, defaults: Int) {
        val on = defaults and 32 != 0 || enabled
        composed(composer) { AttachmentPicker.SecondaryButton(label, onClick, modifier, height, dense, on) }
    }

    /** A label alone that runs [onClick] when tapped, in [paper]'s ink. */
    @JvmStatic
    fun textButton(label: String, onClick: () -> Unit, modifier: Modifier?, paper: PaperType?, style: TextStyle?, composer: Composer, changed: Int, defaults: Int) {
        composed(composer) {
            AgentLinkSheet.drawTextLabel(label, style ?: TextStyle.action, (modifier ?: Modifier).clickable(onClick = onClick), paper ?: PaperType.Ink)
        }
    }

    /** AttachmentPicker.drawIndicator (glyph, modifier, size, paper, tint, mirrored). */
    @JvmStatic
    fun icon(glyph: Any, modifier: Modifier?, size: Float, paper: PaperType?, tint: Any?, mirrored: Boolean, composer: Composer, changed: Int, defaults: Int) {
        composed(composer) { AttachmentPicker.drawIndicator(glyph, modifier, size, paper ?: PaperType.Ink, tint, mirrored) }
    }

    /**
     * A message input ([InputBar] over [input]) with [content] (a composable row slot) before it, and attach
     * ([onAttach]) and send ([onSend]) beside it.
     */
    @JvmStatic
    fun inputBar(input: InputState, content: (Any?, Any?, Any?) -> Unit, onSend: () -> Unit, onAttach: () -> Unit, composer: Composer, changed: Int) {
        composed(composer) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                content(this, currentComposer, 0)
                InputBar(input, Modifier.weight(1f))
                AttachmentPicker.circleButton(ButtonVariant.Plus, "Attach", onAttach, null, 36f, 18f)
                AttachmentPicker.circleButton(ButtonVariant.Check, "Send", onSend, null, 36f, 18f)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun composed(composer: Composer, body: @Composable () -> Unit) {
        (body as (Composer, Int) -> Unit)(composer, 0)
    }
}
