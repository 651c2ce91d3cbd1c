package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions3.InboundCard
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.CancellationException

/**
 * The original of an inbound message (drawItem's Original, `mono://page/original/<id>`, an `inbound` push): who
 * reached the user and how, what they said, Mono's advice and the reply it drafted, and what became of it.
 * "Something's wrong" reports the message ([onReport] with its words); [chatHost] goes back. [portrait] and
 * [avatar] are the top and bottom insets.
 */
@Composable
fun ToolCallCard(
    originalId: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    chatHost: () -> Unit,
    onReport: (String) -> Unit,
) {
    var card by remember(originalId) { mutableStateOf<InboundCard?>(null) }
    var missing by remember(originalId) { mutableStateOf(false) }
    LaunchedEffect(originalId) {
        try {
            card = sync.apiClient.getOriginal(originalId)
            missing = card == null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            missing = true
        }
    }
    Column(
        Modifier.fillMaxSize().padding(top = portrait.dp, bottom = avatar.dp).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        val c = card
        LongSparseCleaner.titleText(c?.title?.ifEmpty { null } ?: title, null)
        if (c == null) {
            AgentLinkSheet.drawTextLabel(if (missing) "This message isn’t here any more." else "Loading…", TextStyle.caption, color = PaperType.Faint)
            AttachmentPicker.TextChip("Back", chatHost)
            return@Column
        }
        val how = when (c.kind) {
            "call" -> "Call"
            "mail", "email" -> "Mail"
            else -> "Text"
        }
        AgentLinkSheet.drawTextLabel(
            listOfNotNull(how, c.partyId.ifEmpty { null }, c.via.ifEmpty { null }?.let { "via $it" }, if (c.urgent) "urgent" else null).joinToString(" · "),
            TextStyle.caption, color = PaperType.Faint, verbatim = true,
        )
        AgentLinkSheet.drawTextLabel(c.body, TextStyle.body, verbatim = true)
        if (c.advice.isNotEmpty()) {
            AgentLinkSheet.drawTextLabel("Mono’s advice", TextStyle.label, Modifier.padding(top = 8.dp))
            AgentLinkSheet.drawTextLabel(c.advice, TextStyle.body, verbatim = true)
        }
        c.replyDraft?.let { draft ->
            AgentLinkSheet.drawTextLabel("Reply drafted", TextStyle.label, Modifier.padding(top = 8.dp))
            AgentLinkSheet.drawTextLabel(draft.text, TextStyle.body, color = PaperType.Ink2, verbatim = true)
        }
        val outcome = c.sent?.let { "Sent: $it" } ?: c.result ?: c.mergedInto?.let { "Joined with another message." }
            ?: if (c.state == "open") null else c.state.replaceFirstChar { it.uppercaseChar() }
        outcome?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        AttachmentPicker.TextChip("Something’s wrong", { onReport(c.body) }, Modifier.padding(top = 12.dp))
        AttachmentPicker.TextChip("Back", chatHost)
    }
}
