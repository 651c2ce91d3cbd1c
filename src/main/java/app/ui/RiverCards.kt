@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.card.AppCard
import app.card.CardPrompt
import app.card.CardSession
import app.chat.RelativeTimeFormatter
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.model.LastStepCard
import app.model2.GroupEvent
import app.model2.PartnerExchange
import app.model2.TalkCard
import app.model2.WebSeen
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import app.work.WorkItem
import app.work.WorksHome
import app.work.WorksSteps
import wallet.WalletState

// The river's cards that app.actions.ComposableLambda (the restart lambda of their compiled form) redraws, written
// from its calls: each shows what its arguments hold and offers the actions its callbacks take.

/**
 * A call's summary ([card], taken at [atMs]): who called, how long, what was said and the message taken; Call back
 * dials the message's number.
 */
@Composable
fun CallSummaryCard(card: TalkCard, atMs: Long?, sync: SyncManager, modifier: Modifier) {
    val context = LocalContext.current
    RowCard(modifier) {
        val who = card.callerName?.takeIf { it.isNotBlank() } ?: card.caller?.takeIf { it.isNotBlank() } ?: "Call"
        AgentLinkSheet.drawTextLabel(who, TextStyle.heading, color = PaperType.Ink, verbatim = true)
        val length = if (card.minutes == 1) "1 minute" else card.minutes.toString() + " minutes"
        val head = card.missed?.takeIf { it.isNotBlank() } ?: length
        val at = atMs?.let { " · " + RelativeTimeFormatter(java.util.Locale.getDefault()).format(it) } ?: ""
        AgentLinkSheet.drawTextLabel(head + at, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        for (line in card.lines) AgentLinkSheet.drawTextLabel(line, TextStyle.body, color = PaperType.Ink2, verbatim = true)
        card.message?.let { message ->
            val about = listOfNotNull(message.who, message.about).filter { it.isNotBlank() }.joinToString(": ")
            if (about.isNotEmpty()) AgentLinkSheet.drawTextLabel((if (message.urgent) "Urgent · " else "") + about, TextStyle.body, color = PaperType.Ink, verbatim = true)
            message.bestTime?.takeIf { it.isNotBlank() }?.let { AgentLinkSheet.drawTextLabel("Best time: " + it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
            val number = message.callback
            if (!number.isNullOrBlank()) AttachmentPicker.SecondaryButton("Call back", { ContextActionLambda(message, context, 0).invoke() }, null, 36f)
        }
    }
}

/** A group's news ([event]): its name, state and members; Open hands [onOpen] the group id. */
@Composable
fun showGroupCreated(event: GroupEvent, sync: SyncManager, onOpen: (String) -> Unit, modifier: Modifier) {
    RowCard(modifier) {
        AgentLinkSheet.drawTextLabel(event.name, TextStyle.heading, color = PaperType.Ink, verbatim = true)
        AgentLinkSheet.drawTextLabel("Group " + event.state, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        val members = event.getMembers().map { it.toString() }
        if (members.isNotEmpty()) AgentLinkSheet.drawTextLabel(members.joinToString(", "), TextStyle.body, color = PaperType.Ink2, verbatim = true)
        AttachmentPicker.SecondaryButton("Open", { onOpen(event.groupId) }, null, 36f)
    }
}

/** Two parties' exchange ([exchange]): who spoke to whom, about what and what came of it; Open hands [onOpen] its matter. */
@Composable
fun renderPartnerSection(exchange: PartnerExchange, sync: SyncManager, onOpen: (String) -> Unit, modifier: Modifier) {
    RowCard(modifier) {
        val from = exchange.fromName.ifBlank { exchange.from }
        val to = exchange.toName.ifBlank { exchange.to }
        AgentLinkSheet.drawTextLabel("$from → $to", TextStyle.heading, color = PaperType.Ink, verbatim = true)
        if (exchange.about.isNotBlank()) AgentLinkSheet.drawTextLabel(exchange.about, TextStyle.body, color = PaperType.Ink2, verbatim = true)
        if (exchange.result.isNotBlank()) AgentLinkSheet.drawTextLabel(exchange.result, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        exchange.matterId?.let { id -> AttachmentPicker.SecondaryButton("Open", { onOpen(id) }, null, 36f) }
    }
}

/** What a bot did on the web ([seen]): its goal and outcome; Open hands [onOpen] the line it came from. */
@Composable
fun ActivityCard(seen: WebSeen, sync: SyncManager, onOpen: (String) -> Unit, modifier: Modifier) {
    RowCard(modifier) {
        AgentLinkSheet.drawTextLabel(seen.goal?.takeIf { it.isNotBlank() } ?: "On the web", TextStyle.heading, color = PaperType.Ink, verbatim = true)
        seen.outcome?.takeIf { it.isNotBlank() }?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.body, color = PaperType.Ink2, verbatim = true) }
        AttachmentPicker.SecondaryButton("Open", { onOpen(seen.originalId) }, null, 36f)
    }
}

/** A last step to approve ([card]): its text, detail, why and amount, and the wallet's card; Approve and Not now. */
@Composable
fun renderSummary(card: LastStepCard, wallet: WalletState, onApprove: () -> Unit, onDismiss: () -> Unit) {
    RowCard {
        AgentLinkSheet.drawTextLabel(card.text, TextStyle.heading, color = PaperType.Ink, verbatim = true)
        card.detail?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.body, color = PaperType.Ink2, verbatim = true) }
        card.why?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        card.pay?.let { pay ->
            val to = pay.merchant?.let { " · " + it } ?: ""
            AgentLinkSheet.drawTextLabel(pay.amount + " " + pay.currency + to, TextStyle.body, color = PaperType.Ink, verbatim = true)
        }
        wallet.card?.let { AgentLinkSheet.drawTextLabel(it.label + " ·· " + it.last4, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AttachmentPicker.PrimaryButton("Approve", onApprove, null, 36f)
            AttachmentPicker.SecondaryButton("Not now", onDismiss, null, 36f)
        }
    }
}

/** The works desk ([home]): its insight and works; a work tapped goes to [onOpen], its steps' Continue to [onSteps]. */
@Composable
fun renderDashboard(home: WorksHome, sync: SyncManager, onOpen: (String) -> Unit, onSteps: (String) -> Unit) {
    RowCard {
        AgentLinkSheet.drawTextLabel("Your works", TextStyle.heading, color = PaperType.Ink)
        home.insight?.takeIf { it.isNotBlank() }?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.body, color = PaperType.Ink2, verbatim = true) }
        if (home.works.isEmpty()) AgentLinkSheet.drawTextLabel("No works yet.", TextStyle.caption, color = PaperType.Faint)
        for (work in home.works) {
            Column(Modifier.fillMaxWidth().clickable(role = Role.Button) { onOpen(work.id) }) {
                AgentLinkSheet.drawTextLabel(work.title.ifBlank { "Untitled" }, TextStyle.body, color = PaperType.Ink, verbatim = true)
                work.line?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
            }
        }
        if (!home.steps.published) AttachmentPicker.SecondaryButton("Continue", { onSteps(home.bot) }, null, 36f)
    }
}

/** How ready [item] is to sell ([steps]): each step done or not; an open step's button hands [onStep] its key. */
@Composable
fun renderReadiness(item: WorkItem, steps: WorksSteps, sync: SyncManager, onStep: (String) -> Unit) {
    RowCard {
        AgentLinkSheet.drawTextLabel(item.title.ifBlank { "Untitled" }, TextStyle.heading, color = PaperType.Ink, verbatim = true)
        val rows = buildList {
            add(Triple("signature", "Signed", steps.signature != null))
            if (steps.needsIdentity) add(Triple("identity", "Identity checked", steps.identityDone))
            add(Triple("payout", "Payout set up", steps.payoutLast4 != null))
            add(Triple("publish", "Published", steps.published))
        }
        for ((key, label, done) in rows) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AgentLinkSheet.drawTextLabel((if (done) "✓ " else "· ") + label, TextStyle.body, color = if (done) PaperType.Ink2 else PaperType.Ink)
                if (!done) AttachmentPicker.TextChip("Do it", { onStep(key) }, dense = true)
            }
        }
        steps.payoutStateLine?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        steps.regionBlockedLine?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
    }
}

/** An app card's page in a sheet: the card's name and service over its loaded page ([prompt]); Close calls [onClose]. */
@Composable
internal fun ConnectionSheetBody(card: AppCard, prompt: CardPrompt, session: CardSession, onClose: () -> Unit) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        NavigationHeader(card.name, session.serviceName, onClose, onClose)
        AndroidView(
            factory = { context -> WebView(context).apply { settings.javaScriptEnabled = true } },
            update = { web ->
                if (web.tag != prompt.serial) {
                    web.tag = prompt.serial
                    web.loadDataWithBaseURL(prompt.baseUrl, prompt.html, "text/html", "utf-8", null)
                }
            },
            modifier = Modifier.fillMaxWidth().heightIn(min = 120.dp),
        )
    }
}

/** A sheet's header: [title] over [subtitle], with Back ([onBack]) and Done ([onDone]). */
@Composable
fun NavigationHeader(title: String, subtitle: String, onBack: () -> Unit, onDone: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        AttachmentPicker.TextChip("Back", onBack, dense = true)
        Column(Modifier.weight(1f)) {
            AgentLinkSheet.drawTextLabel(title, TextStyle.heading, color = PaperType.Ink, verbatim = true)
            if (subtitle.isNotBlank()) AgentLinkSheet.drawTextLabel(subtitle, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        }
        AttachmentPicker.TextChip("Done", onDone, dense = true)
    }
}

/** [title] over the bots whose rivers are open: a bot tapped goes to [onPick]; Cancel calls [onDismiss]. */
@Composable
fun Picker(title: String, sync: SyncManager, onPick: (String) -> Unit, onDismiss: () -> Unit) {
    val bots by sync.botsFlow.collectAsState()
    RowCard {
        AgentLinkSheet.drawTextLabel(title, TextStyle.heading, color = PaperType.Ink, verbatim = true)
        for (bot in bots) AttachmentPicker.TextChip(SyncManager.currentBotDisplayName(sync, bot.slug), { onPick(bot.slug) }, dense = true)
        AttachmentPicker.SecondaryButton("Cancel", onDismiss, null, 36f)
    }
}

/** The pictures picked ([photos]): each one's name; Open hands it to [onOpen], Remove to [onRemove]. */
@Composable
fun PhotoGrid(photos: ArrayList<*>, sync: SyncManager, onOpen: (Any?) -> Unit, onRemove: (Any?) -> Unit) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        for (photo in photos) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AgentLinkSheet.drawTextLabel(photo.toString().substringAfterLast('/'), TextStyle.body, Modifier.weight(1f), color = PaperType.Ink, verbatim = true)
                AttachmentPicker.TextChip("Open", { onOpen(photo) }, dense = true)
                AttachmentPicker.TextChip("Remove", { onRemove(photo) }, dense = true)
            }
        }
    }
}

/** The crew (the bots whose rivers are open): a bot tapped goes to [onOpen]; Close calls [onClose]. */
@Composable
fun crewMemberRow(sync: SyncManager, onClose: () -> Unit, onOpen: (String) -> Unit, modifier: Modifier) {
    val bots by sync.botsFlow.collectAsState()
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (bot in bots) AttachmentPicker.TextChip(SyncManager.currentBotDisplayName(sync, bot.slug), { onOpen(bot.slug) }, dense = true)
        AttachmentPicker.TextChip("Close", onClose, dense = true)
    }
}
