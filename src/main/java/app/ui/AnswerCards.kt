@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import app.actions3.InboundCard
import app.chat.Choice
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.model.Matter
import app.model2.ApiError
import app.model2.ClosedState
import app.model2.LocalAsk
import app.model2.TakeoverSession
import app.model2.UiState
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import app.phonecontrol.actions.permissionPromptCoroutine
import kotlinx.coroutines.launch

// The river's cards that app.chat.ScreenContent restarts (its cases 13-24); no file held them, written from those
// calls and the screens beside them.

/** A list of events, one line each (a line's text, a title, or the event as it reads); a tap hands it to [onOpen]. */
@Composable
fun EventList(events: List<*>, onOpen: (Any?) -> Unit, modifier: Modifier) {
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        for (event in events) {
            val text = when (event) {
                is app.chat.RiverLine -> event.text
                is app.chat.Wake -> event.title
                else -> event.toString()
            }
            AgentLinkSheet.drawTextLabel(text, TextStyle.body, Modifier.fillMaxWidth().clickable { onOpen(event) }.padding(vertical = 4.dp), verbatim = true)
        }
    }
}

/**
 * An inbound message as a card: who it came from and how ([InboundCard.via]), its words, Mono's advice and what
 * became of it; Open calls [onOpen].
 */
@Composable
fun InboundCardView(card: InboundCard, onOpen: () -> Unit, modifier: Modifier) {
    Column(modifier.fillMaxWidth().padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        AgentLinkSheet.drawTextLabel(listOf(card.title.ifEmpty { card.partyId }, card.via).filter { it.isNotEmpty() }.joinToString(" \u00b7 "),
            TextStyle.caption, color = PaperType.Faint, verbatim = true)
        AgentLinkSheet.drawTextLabel(card.body, TextStyle.quote, maxLines = 6, verbatim = true)
        if (card.advice.isNotBlank()) AgentLinkSheet.drawTextLabel(card.advice, TextStyle.body, color = PaperType.Ink2, verbatim = true)
        card.result?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        AttachmentPicker.TextChip("Open", onOpen, dense = true)
    }
}

/** [label] and its [value] on one line; a tap calls [onClick]. */
@Composable
fun DetailRow(label: String, value: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        AgentLinkSheet.drawTextLabel(label, TextStyle.label, Modifier.weight(1f), PaperType.Faint, verbatim = true)
        AgentLinkSheet.drawTextLabel(value, TextStyle.body, verbatim = true)
    }
}

/** A section: [title], its [items] one a line, and [note] under them (none when empty). */
@Composable
fun ListSection(title: String, items: List<*>, note: String, modifier: Modifier) {
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        AgentLinkSheet.drawTextLabel(title, TextStyle.heading, verbatim = true)
        for (item in items) AgentLinkSheet.drawTextLabel(item.toString(), TextStyle.body, verbatim = true)
        if (note.isNotEmpty()) AgentLinkSheet.drawTextLabel(note, TextStyle.caption, color = PaperType.Faint, verbatim = true)
    }
}

/** A matter on one row: its title and [status]; a tap calls [onOpen]. */
@Composable
fun MatterRow(matter: Matter, status: String, onOpen: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(vertical = 6.dp)) {
        AgentLinkSheet.drawTextLabel(matter.title, TextStyle.Y1, verbatim = true)
        if (status.isNotEmpty()) AgentLinkSheet.drawTextLabel(status, TextStyle.caption, color = PaperType.Faint, verbatim = true)
    }
}

/**
 * A local ask waiting for its answer, as a card: what it asks and the answers its kind offers ([LocalAsk.choices]);
 * an answer goes out through the ask prompt's own coroutine (POST …/local/asks/{id}/answer) and the card goes.
 */
@Composable
fun LocalAskCard(ask: LocalAsk, sync: SyncManager, modifier: Modifier) {
    val scope = rememberCoroutineScope()
    val busy = remember(ask.askId) { mutableStateOf(false) }
    val problem = remember(ask.askId) { mutableStateOf<String?>(null) }
    Column(modifier.fillMaxWidth().padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        AgentLinkSheet.drawTextLabel(ask.subject.ifEmpty { "Mono asks you" }, TextStyle.body, verbatim = true)
        ask.purpose?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (choice in ask.choices) {
                AttachmentPicker.TextChip(app.phonecontrol.choiceLabel(choice), {
                    busy.value = true
                    problem.value = null
                    scope.launch {
                        try {
                            permissionPromptCoroutine(sync, ask, busy, choice)
                            sync.claims.value = sync.claims.value.filter { it.askId != ask.askId }
                        } catch (e: ApiError) {
                            busy.value = false
                            problem.value = "Your answer didn’t go through. Try again."
                        } catch (e: java.io.IOException) {
                            busy.value = false
                            problem.value = "Your answer didn’t go through. Try again."
                        }
                    }
                }, dense = true, enabled = !busy.value)
            }
        }
        problem.value?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Wet, verbatim = true) }
    }
}

/** An open choice a bot put to the user: the question and its options; a tap sends the option as picked. */
@Composable
fun ChoiceCard(choice: Choice, sync: SyncManager, modifier: Modifier) {
    val sending = remember(choice.choiceId) { mutableStateOf<Int?>(null) }
    val failed = remember(choice.choiceId) { mutableStateOf<String?>(null) }
    val view = LocalView.current
    val tapped = remember(choice.choiceId) { mutableLongStateOf(0L) }
    val picks = remember(choice.choiceId) { mutableStateOf<Set<Int>>(emptySet()) }
    Column(modifier.fillMaxWidth().padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        AgentLinkSheet.drawTextLabel(choice.question, TextStyle.body, color = PaperType.Ink, verbatim = true)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            choice.options.forEachIndexed { i, option ->
                AttachmentPicker.TextChip(option.label, {
                    SelectionToggleAction(i, false, view, choice, tapped, picks, sync.scope, sending, failed, choice.multi, sync).invoke()
                }, dense = true, enabled = sending.value == null)
            }
        }
        // A choice that takes an answer in your own words: typed here, Send sends it (DeferredSettingsAction).
        if (choice.other) {
            val text = remember(choice.choiceId) { mutableStateOf("") }
            val busy = remember(choice.choiceId) { mutableStateOf(false) }
            AgentLinkSheet.drawTextLabel("Or in your own words", TextStyle.caption, color = PaperType.Faint)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                androidx.compose.foundation.text.BasicTextField(text.value, { text.value = it }, Modifier.weight(1f).padding(vertical = 6.dp),
                    textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle, singleLine = true)
                AttachmentPicker.TextChip("Send", DeferredSettingsAction(sync, choice, sync.scope, text, busy, failed, choice.isOpen, choice.other) as () -> Unit,
                    dense = true, enabled = !busy.value)
            }
        }
        failed.value?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Wet, verbatim = true) }
    }
}

/** [text] as a chip; a tap puts it in the draft of the bot that is selected. */
@Composable
fun ChipRow(text: String, sync: SyncManager, modifier: Modifier) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        AttachmentPicker.TextChip(text, { sync.getRiver(sync.selectedBotId.value).setTitle(text) }, dense = true)
    }
}

/** What the user can do with [matter]: start it again, or strike it ([onStruck] then). */
@Composable
fun MatterActions(matter: Matter, sync: SyncManager, onStruck: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        AttachmentPicker.TextChip("Start again", { sync.restartDeviceJob(matter) }, dense = true)
        AttachmentPicker.TextChip("Strike", {
            sync.selectMatter(matter)
            onStruck()
        }, dense = true)
    }
}

/** A takeover's remote screen as [state] holds it: its picture once one came, why it closed, or Loading. */
@Composable
fun TakeoverPanel(takeover: TakeoverSession, state: UiState, modifier: Modifier) {
    Column(modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        val phase = state.phase
        val bitmap = state.bitmap
        when {
            phase is ClosedState -> AgentLinkSheet.drawTextLabel(phase.reason.ifEmpty { "This step is over." }, TextStyle.body, verbatim = true)
            bitmap != null -> Image(bitmap.asImageBitmap(), takeover.takeoverId, Modifier.fillMaxWidth())
            else -> AgentLinkSheet.drawTextLabel("Loading…", TextStyle.caption, color = PaperType.Faint)
        }
    }
}
