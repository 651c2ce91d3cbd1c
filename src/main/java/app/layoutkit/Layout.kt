package app.layoutkit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/** How a [render]ed row is laid out: the room between its parts and around it (dp). */
class LayoutSpec(@JvmField val spacing: Float = 8f, @JvmField val padding: Float = 0f)

/**
 * A row laid out by [spec]: [label] first, then [content]; a tap calls [onClick] while [enabled] (a row that is
 * not enabled shows its label faint and takes no taps).
 */
@Composable
fun render(label: String, enabled: Boolean, spec: LayoutSpec, modifier: Modifier, content: @Composable RowScope.() -> Unit, onClick: () -> Unit) {
    Row(
        modifier.clickable(enabled = enabled, role = Role.Button, onClick = onClick).padding(spec.padding.dp),
        horizontalArrangement = Arrangement.spacedBy(spec.spacing.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AgentLinkSheet.drawTextLabel(label, TextStyle.body, color = if (enabled) PaperType.Ink else PaperType.Faint, verbatim = true)
        content()
    }
}
