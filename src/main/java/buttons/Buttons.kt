package buttons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import app.files3.AttachmentPicker
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.files3.ButtonKind
import app.files3.PaperButton
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** The app's buttons under the names the settings and membership screens use (see AttachmentPicker). */
object Buttons {
    @JvmStatic
    @Composable
    fun primary(label: String, onClick: () -> Unit, modifier: Modifier? = null, height: Float = 0f, dense: Boolean = false, enabled: Boolean = true) =
        PaperButton(ButtonKind.Primary, label, onClick, modifier ?: Modifier, height.dp, dense, enabled)

    @JvmStatic
    @Composable
    fun secondary(label: String, onClick: () -> Unit, modifier: Modifier? = null, height: Float = 0f, dense: Boolean = false, enabled: Boolean = true) =
        PaperButton(ButtonKind.Secondary, label, onClick, modifier ?: Modifier, height.dp, dense, enabled)

    @JvmStatic
    @Composable
    fun drawPrimary(label: String, onClick: () -> Unit, modifier: Modifier? = null, height: Float = 0f, dense: Boolean = false, enabled: Boolean = true) =
        primary(label, onClick, modifier, height, dense, enabled)

    @JvmStatic
    @Composable
    fun drawSecondary(label: String, onClick: () -> Unit, modifier: Modifier? = null, height: Float = 0f, dense: Boolean = false, enabled: Boolean = true) =
        secondary(label, onClick, modifier, height, dense, enabled)

    /** A label that acts as a button, in [color]'s ink. */
    @JvmStatic
    @Composable
    fun textButton(label: String, onClick: () -> Unit, modifier: Modifier? = null, color: PaperType = PaperType.Ink2, style: TextStyle? = null) =
        AgentLinkSheet.drawTextLabel(
            label,
            style ?: TextStyle.label,
            (modifier ?: Modifier).clickable(role = Role.Button, onClick = onClick).padding(vertical = 6.dp),
            color,
        )

    // The compiled call shapes of app.actions2.ScreenContentLambda: the parameters, the composer, the changed
    // word and the defaults mask (bit n = parameter n left out, so its default holds).

    @JvmStatic
    @JvmName("primaryCompiled")
    fun primary(label: String?, onClick: Function0<Any?>?, modifier: Modifier?, height: Float, dense: Boolean, enabled: Boolean, composer: Composer, changed: Int, defaults: Int) =
        drawn(composer) {
            primary(label ?: "", { onClick?.invoke() }, modifier, if (defaults and 8 != 0) 0f else height, defaults and 16 == 0 && dense, defaults and 32 != 0 || enabled)
        }

    @JvmStatic
    @JvmName("secondaryCompiled")
    fun secondary(label: String?, onClick: Function0<Any?>?, modifier: Modifier?, height: Float, dense: Boolean, enabled: Boolean, composer: Composer, changed: Int, defaults: Int) =
        drawn(composer) {
            secondary(label ?: "", { onClick?.invoke() }, modifier, if (defaults and 8 != 0) 0f else height, defaults and 16 == 0 && dense, defaults and 32 != 0 || enabled)
        }

    /** A text link that runs [onClick]; while not [enabled] it shows faint and takes no taps. */
    @JvmStatic
    fun link(changed: Int, defaults: Int, onClick: Function0<Any?>, modifier: Modifier?, label: String, composer: Composer, enabled: Boolean) =
        drawn(composer) {
            AgentLinkSheet.drawTextLabel(
                label,
                TextStyle.link,
                (modifier ?: Modifier).clickable(enabled = enabled, role = Role.Button) { onClick.invoke() }.padding(vertical = 6.dp),
                if (enabled) PaperType.Ink2 else PaperType.Faint,
            )
        }

    /** [glyph] as a round button of [size] units (44 by default) that runs [onClick], read out as [label]. */
    @JvmStatic
    fun iconButton(
        glyph: Any, label: String?, onClick: Function0<Any?>, modifier: Modifier?, size: Float, iconSize: Float, tint: PaperType?,
        mirrored: Boolean, composer: Composer, changed: Int, defaults: Int,
    ) = drawn(composer) {
        val box = if (defaults and 16 != 0 || size <= 0f) 44f else size
        val icon = if (defaults and 32 != 0 || iconSize <= 0f) 20f else iconSize
        Box(
            (modifier ?: Modifier).size(box.dp).clickable(MutableInteractionSource(), null, role = Role.Button) { onClick.invoke() }
                .semantics { if (label != null) contentDescription = label },
            contentAlignment = Alignment.Center,
        ) { AttachmentPicker.drawIndicator(glyph, null, icon, if (defaults and 64 != 0) PaperType.Ink else tint, null, mirrored) }
    }

    /** [glyph] drawn at [size] units in [paper]'s ink (AttachmentPicker.drawIndicator). */
    @JvmStatic
    fun icon(glyph: Any, modifier: Modifier?, size: Float, paper: PaperType?, tint: Any?, mirrored: Boolean, composer: Composer, changed: Int, defaults: Int) =
        drawn(composer) { AttachmentPicker.drawIndicator(glyph, modifier, if (defaults and 4 != 0) 24f else size, paper, tint, defaults and 32 == 0 && mirrored) }

    private fun drawn(composer: Composer, content: @Composable () -> Unit) {
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
