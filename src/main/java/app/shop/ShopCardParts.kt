package app.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.TextStyle

/** A booking beyond what the host may accept alone (its over-authority), as ShopLimitCard decides it. */
typealias GuardRequest = ShopConfirmCard

/** A card's eyebrow: [icon] (a glyph, or a dot of a colour) before [text], both in [color]. */
@Composable
fun Eyebrow(text: String, icon: Any? = null, color: Color) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        when (icon) {
            is ButtonVariant -> AttachmentPicker.drawIndicator(icon, size = 13f, tint = color)
            is Color -> Box(Modifier.size(7.dp).clip(CircleShape).background(icon))
        }
        AgentLinkSheet.drawTextLabel(text, TextStyle.caption, tint = color, verbatim = true)
    }
}
