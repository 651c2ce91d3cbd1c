package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.Conflict
import app.chat.EmptyInstructions
import app.chat.Instructions
import app.chat.RelativeTimeFormatter
import app.chat.SaveFailed
import app.chat.Saved
import app.chat.ScheduledFollow
import app.chat.SyncManager
import app.chat.TooLong
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.Localizer
import app.paint.PaperType
import app.paint.TextStyle
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * What the bots are doing (`mono://page/doing`, DoingRoute): the follow runs in progress, and each bot's follows
 * with when they run, how the last run went, and Run now, Pause or Resume, Stop (with Undo while it waits) and
 * their instructions. [chatHost] goes back; [portrait] and [avatar] are the top and bottom insets.
 */
@Composable
fun DoingPage(portrait: Float, avatar: Float, sync: SyncManager, chatHost: () -> Unit) {
    val follows = sync.analytics
    val desk by follows.states.collectAsState()
    val matters by sync.matterList.collectAsState()
    val selected by sync.selectedBotId.collectAsState()
    val bots = remember(selected, matters) { (listOf(selected, "mono") + matters.map { it.bot }).distinct() }
    val scope = rememberCoroutineScope()
    LaunchedEffect(bots) {
        bots.forEach { follows.refreshFollows(it) }
        follows.refreshRunning(bots)
    }
    val locale = Locale.getDefault()
    val times = remember(locale) { RelativeTimeFormatter(locale) }
    val wakes = desk.wakesByRun.values.toList()
    val all = bots.flatMap { desk.byBot[it].orEmpty() }
    LazyColumn(
        Modifier.fillMaxSize().padding(top = portrait.dp, bottom = avatar.dp),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { LongSparseCleaner.titleText("Doing", null) }
        if (wakes.isNotEmpty()) item { AgentLinkSheet.drawTextLabel("Running now", TextStyle.label) }
        items(wakes, key = { "run:" + it.runId }) { wake ->
            Column {
                AgentLinkSheet.drawTextLabel(wake.title.ifEmpty { wake.bot }, TextStyle.body, verbatim = true)
                val line = wake.failed ?: wake.waitingOnMac?.let { "Waiting on ${it.ifBlank { "Mac" }}" } ?: wake.doing ?: "Running…"
                AgentLinkSheet.drawTextLabel(line, TextStyle.caption, color = if (wake.failed != null) PaperType.Wet else PaperType.Faint, verbatim = true)
            }
        }
        bots.filter { it in desk.unreachable }.forEach { bot ->
            item { AgentLinkSheet.drawTextLabel("Couldn’t reach $bot’s follows right now.", TextStyle.caption, color = PaperType.Wet, verbatim = true) }
        }
        if (all.isEmpty() && wakes.isEmpty()) {
            item { AgentLinkSheet.drawTextLabel("Nothing is being followed.", TextStyle.caption, color = PaperType.Faint) }
        }
        items(all, key = { "follow:" + it.followId }) { follow ->
            FollowRow(follow, sync, times, locale, desk.isHeld(follow.followId), follow.followId in desk.runFailed, follow.followId in desk.stopping) {
                scope.launch { it() }
            }
        }
        item { AttachmentPicker.TextChip("Back", chatHost, Modifier.padding(top = 8.dp)) }
    }
}

/** One follow on the doing page: what and when, its last run, its actions, and its instructions once opened. */
@Composable
private fun FollowRow(
    follow: ScheduledFollow,
    sync: SyncManager,
    times: RelativeTimeFormatter,
    locale: Locale,
    held: Boolean,
    runFailed: Boolean,
    stopping: Boolean,
    launch: (suspend () -> Unit) -> Unit,
) {
    val follows = sync.analytics
    val editingState = remember(follow.followId) { mutableStateOf(false) }
    var editing by editingState
    val textState = remember(follow.followId) { mutableStateOf(follow.instructions?.text.orEmpty()) }
    var text by textState
    var note by remember(follow.followId) { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        AgentLinkSheet.drawTextLabel(follow.title.ifEmpty { follow.about.orEmpty() }, TextStyle.body, verbatim = true)
        val schedule = follow.whenSpec.describe(locale).ifEmpty { "When you ask" }
        val status = if (stopping) "Stopping…" else null
        AgentLinkSheet.drawTextLabel(listOfNotNull(follow.bot, schedule, status).joinToString(" · "), TextStyle.caption, color = PaperType.Faint, verbatim = true)
        follow.last?.let { last ->
            val said = if (last.ok) last.summary?.let { "Last run: $it" } ?: "Last run went fine." else "Last run failed: ${last.reason ?: "no reason given"}"
            AgentLinkSheet.drawTextLabel(said, TextStyle.caption, color = if (last.ok) PaperType.Ink2 else PaperType.Wet, verbatim = true)
        }
        // The first commit's resting panel: paused, the next run, running (what it does) or the Mac it waits on, with
        // Run now (SyncManager.runNow, through the desk) and the failure line.
        if (!stopping) {
            val asks = sync.claims.collectAsState()
            val runId = sync.analytics.states.value.wakesByRun.values.firstOrNull { it.followId == follow.followId }?.runId
            val language = Localizer.localeOverride.collectAsState().value ?: Localizer.systemLocale.collectAsState().value
            RunStatusPanel(asks, asks.value.firstOrNull { it.jobId == runId }?.askId, held, runFailed, !follow.isOn, rememberCoroutineScope(),
                LocalBookPaperScheme.current, language, times, follow, sync, follow.followId, { sync.selectBot(it) }, follows.states.collectAsState())
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (stopping) {
                AttachmentPicker.TextChip("Undo", { CollectionAction(sync, follow.followId, 0).invoke() }, dense = true)
            } else {
                AttachmentPicker.TextChip(if (follow.isOn) "Pause" else "Resume", { launch { follows.setPaused(follow.followId, !follow.isOn) } }, dense = true)
                AttachmentPicker.TextChip("Stop", { follows.scheduleFollow(follow.followId) }, dense = true)
                // The editor opens on the follow's instructions (MarkSelectedAction); a second tap closes it.
                AttachmentPicker.TextChip("Instructions", {
                    if (editing) {
                        editing = false
                        text = follow.instructions?.text.orEmpty()
                    } else {
                        MarkSelectedAction(follow.instructions ?: Instructions("", 0), textState, editingState, 0).invoke()
                    }
                }, dense = true)
            }
        }
        if (editing) {
            BasicTextField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle,
            )
            AttachmentPicker.PrimaryButton("Save", {
                launch {
                    note = when (val outcome = follows.sendMessage(follow.followId, text, overwrite = false)) {
                        Saved -> "Saved."
                        is Conflict -> {
                            text = outcome.current.text
                            "Changed somewhere else while you were editing."
                        }
                        EmptyInstructions -> "Instructions can’t be empty."
                        TooLong -> "Keep instructions under 4,000 characters."
                        SaveFailed -> "Couldn’t save right now. Try again."
                        else -> null
                    }
                }
            }, dense = true)
            note?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.small, color = PaperType.Faint) }
        }
    }
}
