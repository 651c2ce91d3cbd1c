@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.card.AppCard
import app.chat.Born
import app.chat.Instructions
import app.chat.RelativeTimeFormatter
import app.chat.RiverLine
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.model2.PhoneAsk
import app.model2.VaultOffer
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import java.util.Locale

// The river's and comms' rows that the restart lambdas of app/ui (M–Z) redraw.

/** A card's frame: the sheet colour, a hairline and rounded corners. */
@Composable
internal fun RowCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val scheme = LocalBookPaperScheme.current
    val shape = RoundedCornerShape(14.dp)
    Column(
        modifier.fillMaxWidth().clip(shape).background(scheme.color(PaperType.Sheet), shape)
            .border(1.dp, scheme.color(PaperType.Rule), shape).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) { content() }
}

/** A dated divider between a list's rows: a hairline with [text] and, when [atMs] is above 0, its relative time. */
@Composable
fun SeparatorLine(text: String, atMs: Long) {
    val scheme = LocalBookPaperScheme.current
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Box(Modifier.weight(1f).height(1.dp).background(scheme.color(PaperType.Rule)))
        val label = if (atMs > 0) text + " · " + RelativeTimeFormatter.formatRelative(RelativeTimeFormatter(Locale.getDefault()), atMs) else text
        AgentLinkSheet.drawTextLabel(label, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        Box(Modifier.weight(1f).height(1.dp).background(scheme.color(PaperType.Rule)))
    }
}

/** A status line: a dot, wet while [active] and only ringed while [waiting], then [text]. */
@Composable
fun StatusRow(active: Boolean, waiting: Boolean, text: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        renderStatusDot(active, waiting, null)
        AgentLinkSheet.drawTextLabel(text, TextStyle.caption, color = if (active) PaperType.Ink else PaperType.Faint, verbatim = true)
    }
}

/**
 * A matter's line: its status dot (wet while it needs the user), its title and, when it is in another bot's river,
 * that bot's [botName]; tapping it calls [onClick]. Written from ScreenRenderer kind 11's call.
 */
@Composable
fun StatusRow(matter: app.model.Matter, botName: String?, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        renderStatusDot(matter.isNeedsYou(), matter.isActive(), null)
        Column(Modifier.weight(1f)) {
            AgentLinkSheet.drawTextLabel(matter.title, TextStyle.body, color = PaperType.Ink, verbatim = true)
            if (botName != null) AgentLinkSheet.drawTextLabel(botName, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        }
    }
}

/**
 * The message a reply answers, shown above the composer: [title] and one line of [text]; the cross calls [onClose].
 * Written from ScreenRenderer kind 8's call.
 */
@Composable
fun renderReplyDetails(reply: app.actions3.InboundReply, title: String, text: String, onClose: () -> Unit, modifier: Modifier) {
    Row(modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Column(Modifier.weight(1f)) {
            AgentLinkSheet.drawTextLabel(title, TextStyle.caption, color = PaperType.Faint, verbatim = true)
            AgentLinkSheet.drawTextLabel(text, TextStyle.body, color = PaperType.Ink2, maxLines = 1, overflow = TextOverflow.Ellipsis, verbatim = true)
        }
        AgentLinkSheet.drawTextLabel("\u00D7", TextStyle.body, Modifier.clickable(onClick = onClose), color = PaperType.Faint, verbatim = true)
    }
}

/**
 * A choice among [options] under [label]: each option by its name, the one named [selected] in ink; a tap hands the
 * option to [onSelected]. Written from ScreenRenderer kind 6's call.
 */
@Composable
fun StrokePicker(label: String, selected: String, palette: app.paint.Palette, options: List<*>, onSelected: (Any?) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        AgentLinkSheet.drawTextLabel(label, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            options.forEach { option ->
                val name = option.toString()
                AgentLinkSheet.drawTextLabel(name, TextStyle.body, Modifier.clickable { onSelected(option) }, color = if (name == selected) PaperType.Ink else PaperType.Faint, verbatim = true)
            }
        }
    }
}

/**
 * A matter at length: its title, what it is doing now (or waits for), and the bot whose river it is in; a tap hands its
 * id to [onSelect]. Written from ScreenRenderer's default kind.
 */
@Composable
fun renderMatterDetails(matter: app.model.Matter, state: app.model.MatterState, sync: SyncManager, onSelect: (Any?) -> Unit, modifier: Modifier) {
    Column(modifier.fillMaxWidth().clickable { onSelect(matter.matterId) }.padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        AgentLinkSheet.drawTextLabel(matter.title, TextStyle.body, color = if (state == app.model.MatterState.NeedsYou) PaperType.Ink else PaperType.Ink2, verbatim = true)
        (matter.now ?: matter.waitingFor)?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Ink2, verbatim = true) }
        AgentLinkSheet.drawTextLabel(SyncManager.botDisplayName(sync.cacheManager.textFor(matter), null), TextStyle.caption, color = PaperType.Faint, verbatim = true)
    }
}

/**
 * A message of a list: [title], [subtitle] and [caption], who was [born] from it, and its time; tapping it calls
 * [onClick] and selects row [position] through [onSelect]. [expanded] shows its [items], each handed to [onAction]
 * when tapped. [selected] and [highlighted] mark the row.
 */
@Composable
fun MessageRow(
    title: String,
    items: List<*>,
    subtitle: String?,
    caption: String?,
    expanded: Boolean,
    selected: Boolean,
    born: Born?,
    highlighted: Boolean,
    timestamp: Long?,
    position: Int,
    onSelect: (Int) -> Unit,
    onClick: () -> Unit,
    onAction: (String) -> Unit,
) {
    val scheme = LocalBookPaperScheme.current
    Column(
        Modifier.fillMaxWidth()
            .background(scheme.color(if (selected) PaperType.Sheet else PaperType.Paper))
            .clickable(role = Role.Button) { onSelect(position); onClick() }
            .padding(horizontal = 4.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (highlighted) renderStatusDot(true, false, null)
            AgentLinkSheet.drawTextLabel(title, TextStyle.Y1, Modifier.weight(1f), PaperType.Ink, maxLines = 1, overflow = TextOverflow.Ellipsis, verbatim = true)
            if (timestamp != null) {
                AgentLinkSheet.drawTextLabel(RelativeTimeFormatter.formatRelative(RelativeTimeFormatter(Locale.getDefault()), timestamp), TextStyle.caption, color = PaperType.Faint, verbatim = true)
            }
        }
        if (!subtitle.isNullOrEmpty()) AgentLinkSheet.drawTextLabel(subtitle, TextStyle.body, color = PaperType.Ink2, maxLines = if (expanded) Int.MAX_VALUE else 2, overflow = TextOverflow.Ellipsis, verbatim = true)
        if (born != null) AgentLinkSheet.drawTextLabel(born.name + " · " + born.callsYou, TextStyle.caption, color = PaperType.Wet, verbatim = true)
        if (!caption.isNullOrEmpty()) AgentLinkSheet.drawTextLabel(caption, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        if (expanded) {
            for (item in items) {
                val line = item.toString()
                AgentLinkSheet.drawTextLabel("· $line", TextStyle.body, Modifier.fillMaxWidth().clickable { onAction(line) }.padding(vertical = 2.dp), PaperType.Ink, verbatim = true)
            }
        }
    }
}

/**
 * The partners (the bots this device keeps a river for, from files/conversations) in a panel [width] wide: each
 * opens through [onSelect] and can be removed through [onRemove]. [content] is drawn above the list; [onOpen] adds
 * one and [onClose] closes the panel.
 */
@Composable
fun renderPartners(
    sync: SyncManager,
    width: Float,
    content: @Composable () -> Unit,
    onSelect: (String) -> Unit,
    onOpen: () -> Unit,
    onRemove: (String) -> Unit,
    onClose: () -> Unit,
) {
    val selected by sync.selectedBotId.collectAsState()
    val bots = run {
        (java.io.File(sync.context.filesDir, "conversations").list() ?: emptyArray())
            .filter { it.endsWith(".json") }.map { it.removeSuffix(".json") }.sorted()
    }
    Column(Modifier.width(width.dp).padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AgentLinkSheet.drawTextLabel("Partners", TextStyle.heading, Modifier.weight(1f), PaperType.Ink)
            AttachmentPicker.SecondaryButton("Close", onClose, null, 32f, true)
        }
        content()
        if (bots.isEmpty()) AgentLinkSheet.drawTextLabel("No partners yet.", TextStyle.caption, color = PaperType.Faint)
        for (bot in bots) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                renderStatusDot(bot == selected, false, null)
                AgentLinkSheet.drawTextLabel(bot, TextStyle.Y1, Modifier.weight(1f).clickable { onSelect(bot) }.padding(vertical = 6.dp), PaperType.Ink, verbatim = true)
                if (bot != "mono") AttachmentPicker.SecondaryButton("Remove", { onRemove(bot) }, null, 32f, true)
            }
        }
        AttachmentPicker.PrimaryButton("Add a partner", onOpen, null, 40f)
    }
}

/**
 * The sheet that edits a line of the river for the Mac: [title], the line's text in a field (each change goes to
 * [onTextChange]), Send ([onConfirm]) and Cancel ([onCancel]); tapping outside the card calls [onDismiss].
 */
@Composable
fun MacSheetPanel(
    line: RiverLine,
    visible: Boolean,
    title: String,
    onTextChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
) {
    if (!visible) return
    var text by remember(line.id) { mutableStateOf(line.text) }
    Box(Modifier.fillMaxWidth().clickable(onClick = onDismiss).padding(16.dp)) {
        RowCard(Modifier.pointerInput(Unit) { detectTapGestures { } }) {
            AgentLinkSheet.drawTextLabel(title, TextStyle.heading, color = PaperType.Ink, verbatim = true)
            BasicTextField(text, { text = it; onTextChange(it) }, Modifier.fillMaxWidth().padding(vertical = 6.dp), textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AttachmentPicker.SecondaryButton("Cancel", onCancel, null, 36f)
                AttachmentPicker.PrimaryButton("Send", onConfirm, null, 36f, enabled = text.isNotBlank())
            }
        }
    }
}

/** A key the vault asks for: [title], the service and label, why, its slots; Add hands [onResult] the credential id. */
@Composable
fun showKeyCard(title: String, offer: VaultOffer, sync: SyncManager, onResult: (String) -> Unit, modifier: Modifier = Modifier) {
    RowCard(modifier) {
        AgentLinkSheet.drawTextLabel(title.ifEmpty { offer.service }, TextStyle.heading, color = PaperType.Ink, verbatim = true)
        AgentLinkSheet.drawTextLabel(offer.label, TextStyle.Y1, color = PaperType.Ink2, verbatim = true)
        if (offer.why.isNotEmpty()) AgentLinkSheet.drawTextLabel(offer.why, TextStyle.body, color = PaperType.Ink2, verbatim = true)
        if (offer.slots.isNotEmpty()) AgentLinkSheet.drawTextLabel(offer.slots.size.toString() + " fields", TextStyle.caption, color = PaperType.Faint, verbatim = true)
        if (offer.declined) AgentLinkSheet.drawTextLabel("Declined", TextStyle.caption, color = PaperType.Faint)
        else AttachmentPicker.PrimaryButton("Add key", { onResult(offer.credId) }, null, 36f)
    }
}

/** An app card in the river: its name and service and the text it falls back to; Open hands [onOpen] the card id. */
@Composable
fun renderCard(card: AppCard, title: String, sync: SyncManager, onOpen: (String) -> Unit, modifier: Modifier) {
    RowCard(modifier) {
        AgentLinkSheet.drawTextLabel(title.ifEmpty { card.name }, TextStyle.heading, color = PaperType.Ink, verbatim = true)
        AgentLinkSheet.drawTextLabel(card.service, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        if (card.fallback.isNotEmpty()) AgentLinkSheet.drawTextLabel(card.fallback, TextStyle.body, color = PaperType.Ink2, verbatim = true)
        card.disclosure?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        AttachmentPicker.SecondaryButton("Open", { onOpen(card.cardId) }, null, 36f)
    }
}

/** The phone asks for a sense: [title], its name and why; Allow hands [onResult] the sense. */
@Composable
fun PhoneConnectionCard(title: String, ask: PhoneAsk, sync: SyncManager, onResult: (String) -> Unit, modifier: Modifier) {
    RowCard(modifier) {
        AgentLinkSheet.drawTextLabel(title.ifEmpty { ask.name }, TextStyle.heading, color = PaperType.Ink, verbatim = true)
        if (ask.why.isNotEmpty()) AgentLinkSheet.drawTextLabel(ask.why, TextStyle.body, color = PaperType.Ink2, verbatim = true)
        if (ask.declined) AgentLinkSheet.drawTextLabel("Declined", TextStyle.caption, color = PaperType.Faint)
        else AttachmentPicker.PrimaryButton("Allow " + ask.name, { onResult(ask.sense) }, null, 36f)
    }
}

/** Membership in a row: [title] and whether the account is a member; See plans calls [onOpen], Not now [onDismiss]. */
@Composable
fun MembershipStatusRow(title: String, sync: SyncManager, onOpen: () -> Unit, onDismiss: () -> Unit, modifier: Modifier) {
    RowCard(modifier) {
        AgentLinkSheet.drawTextLabel(title, TextStyle.heading, color = PaperType.Ink, verbatim = true)
        AgentLinkSheet.drawTextLabel(if (sync.navigator.member) "You're a member." else "Not a member yet.", TextStyle.body, color = PaperType.Ink2)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AttachmentPicker.PrimaryButton("See plans", onOpen, null, 36f)
            AttachmentPicker.SecondaryButton("Not now", onDismiss, null, 36f)
        }
    }
}

/** A bot's instructions: [title], their text, and their revision with when they changed ([atMs], through [formatter]). */
@Composable
fun showInstructions(title: String, instructions: Instructions, atMs: Long?, formatter: RelativeTimeFormatter, sync: SyncManager) {
    RowCard {
        AgentLinkSheet.drawTextLabel(title, TextStyle.heading, color = PaperType.Ink, verbatim = true)
        AgentLinkSheet.drawTextLabel(instructions.text, TextStyle.body, color = PaperType.Ink2, verbatim = true)
        val rev = "Revision " + instructions.revision + (atMs?.let { " · " + RelativeTimeFormatter.formatRelative(formatter, it) } ?: "")
        AgentLinkSheet.drawTextLabel(rev, TextStyle.caption, color = PaperType.Faint, verbatim = true)
    }
}

/**
 * Bot [bot]'s scheduled follows (the follows desk, SyncManager.analytics) under [title]: each by its title and when it
 * runs; tapping one hands its id to [onOpen], Ask about it hands [onAsk] a quote of it. Written from ScreenRenderer
 * kind 7's call.
 */
@Composable
fun showSchedules(bot: String, title: String, sync: SyncManager, onOpen: (String) -> Unit, onAsk: (app.model.Quote) -> Unit) {
    val desk by sync.analytics.states.collectAsState()
    val follows = desk.byBot[bot].orEmpty()
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        AgentLinkSheet.drawTextLabel(title, TextStyle.heading, color = PaperType.Ink, verbatim = true)
        if (follows.isEmpty()) AgentLinkSheet.drawTextLabel("Nothing scheduled.", TextStyle.caption, color = PaperType.Faint)
        for (follow in follows) {
            followDeskRow(follow.isOn, follow.running != null, follow.title, follow.whenSpec.text, { onOpen(follow.followId) }) {
                AttachmentPicker.TextChip("Ask", { onAsk(app.model.Quote(follow.title, follow.whenSpec.text ?: follow.title)) }, dense = true)
            }
        }
    }
}

/**
 * The follows' runs now going or just failed (the follows desk's wakes, SyncManager.analytics) under [title]: each by its
 * title and what it is doing or why it failed; tapping one hands its follow id to [onSelect], Stop hands it to [onAction].
 * Written from ScreenRenderer kind 10's call.
 */
@Composable
fun showJobList(title: String, sync: SyncManager, onSelect: (String) -> Unit, onAction: (String) -> Unit, modifier: Modifier) {
    val desk by sync.analytics.states.collectAsState()
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        AgentLinkSheet.drawTextLabel(title, TextStyle.heading, color = PaperType.Ink, verbatim = true)
        if (desk.wakesByRun.isEmpty()) AgentLinkSheet.drawTextLabel("Nothing running.", TextStyle.caption, color = PaperType.Faint)
        for (wake in desk.wakesByRun.values) {
            followDeskRow(wake.failed == null, false, wake.title, wake.failed ?: wake.doing, { onSelect(wake.followId) }) {
                if (wake.failed == null) AttachmentPicker.TextChip("Stop", { onAction(wake.followId) }, dense = true)
            }
        }
    }
}

/** One row of the follows desk's lists: its status dot, [title] over [detail] (tapping them runs [onTap]), then [chip]. */
@Composable
private fun followDeskRow(on: Boolean, running: Boolean, title: String, detail: String?, onTap: () -> Unit, chip: @Composable () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        renderStatusDot(on, running, null)
        Column(Modifier.weight(1f).clickable(onClick = onTap).padding(vertical = 6.dp)) {
            AgentLinkSheet.drawTextLabel(title, TextStyle.body, color = PaperType.Ink, verbatim = true)
            detail?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        }
        chip()
    }
}
