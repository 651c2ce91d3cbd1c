package buttons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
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
}
