package headcard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.model.Matter
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import app.paint.color

/**
 * A head line's card in the river: the matter [head] ([headId]) it announces, its title, what it does now or waits
 * for, and [caption] when the line says more. A tap hands the matter's key to [onOpen].
 */
@Composable
fun HeadMessageCard(head: Matter, headId: String?, caption: String?, sync: SyncManager, onOpen: (Any?) -> Unit, modifier: Modifier?) {
    val scheme = LocalBookPaperScheme.current
    val shape = RoundedCornerShape(14.dp)
    Column(
        (modifier ?: Modifier).fillMaxWidth().clip(shape).background(scheme.color(PaperType.Sheet), shape)
            .border(1.dp, scheme.color(PaperType.Rule), shape).clickable { onOpen(app.chat.Matter(headId ?: head.matterId)) }.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        AgentLinkSheet.drawTextLabel(head.title.ifEmpty { head.matterId }, TextStyle.Y1, color = PaperType.Ink, verbatim = true)
        val status = head.now ?: head.waitingFor?.let { "Waiting for $it" }
        if (!status.isNullOrBlank()) AgentLinkSheet.drawTextLabel(status, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        if (caption != null) AgentLinkSheet.drawTextLabel(caption, TextStyle.caption, color = PaperType.Ink2, verbatim = true)
    }
}
