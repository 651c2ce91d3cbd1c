package app.callui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.files3.AttachmentPicker
import app.model2.EmergencyCall
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle

/** The talk's emergency card: call [call]'s number now (the dialer opens with it); without one, the local emergency number. */
@Composable
fun EmergencyNotice(call: EmergencyCall, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val number = call.number?.takeIf { it.isNotBlank() }
    Row(
        modifier.fillMaxWidth().background(LocalBookPaperScheme.current.color(PaperType.Surface), RoundedCornerShape(12.dp)).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        AgentLinkSheet.drawTextLabel(if (number != null) "Call $number now." else "Call your local emergency number now.", TextStyle.label, Modifier.weight(1f), PaperType.Ink)
        if (number != null) {
            AttachmentPicker.TextChip("Call", {
                runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            }, dense = true)
        }
    }
}
