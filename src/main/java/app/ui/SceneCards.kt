package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.model.LastStepCard
import app.model.Matter
import app.model2.WebTakeoverInfo
import app.office.AgentLinkSheet
import app.paint.BookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle

// The cards of the matter list's rows (SceneBindings' matterListItem) and what they read.

internal val Matter.id: String get() = matterId

/** The card of the matter's last step, when it has one. */
internal val Matter.content: LastStepCard? get() = card

internal val WebTakeoverInfo.id: String get() = takeoverId

internal val BookPaperScheme.accent: Color get() = Color(accentColor.toULong())

/** The open web takeover of matter [matterId] on this phone, or null. */
internal fun SyncManager.takeoverFor(matterId: String): WebTakeoverInfo? = findValidRunEntry(matterId) as WebTakeoverInfo?

/** A web takeover of a matter: what it does on which site; Open hands its matter to [onOpen]. */
@Composable
internal fun TakeoverCard(takeover: WebTakeoverInfo, sync: SyncManager, onOpen: (Matter) -> Unit, modifier: Modifier?) {
    val matter = sync.matterList.value.firstOrNull { it.matterId == takeover.matterId }
    Column((modifier ?: Modifier).fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        AgentLinkSheet.drawTextLabel(takeover.what, TextStyle.body, verbatim = true)
        AgentLinkSheet.drawTextLabel(takeover.host, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        if (matter != null) AttachmentPicker.TextChip("Open", { onOpen(matter) }, dense = true)
    }
}

/** A matter's card: its title, its last step's [card] text and detail; Dispute hands the matter to [onDispute]. */
@Composable
internal fun MatterCard(matter: Matter, card: LastStepCard?, sync: SyncManager, onDispute: (Any) -> Unit, modifier: Modifier?) {
    Column((modifier ?: Modifier).fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        AgentLinkSheet.drawTextLabel(matter.title, TextStyle.body, verbatim = true)
        card?.let { AgentLinkSheet.drawTextLabel(it.text, TextStyle.caption, color = PaperType.Ink2, verbatim = true) }
        listOfNotNull(card?.detail, card?.why).forEach { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AttachmentPicker.TextChip("Dispute", { onDispute(matter) }, dense = true)
        }
    }
}
