package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.shop.ContentLambda
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle
import java.time.LocalDate
import java.time.LocalTime
import java.util.Locale

/**
 * One item to schedule or rename (mono://page/schedule/<id>; a follow shows its title and when it runs): a day (2026-08-01) with a start and an end time
 * (09:00, 10:30) handed to [onSchedule] as (id, day, start, end), or a new name handed to [onRename] as (id, name).
 * A day or time that doesn't read, or an end before the start, is said and nothing is handed on. Back by [chatHost].
 * [portrait], [avatar] and [render] are the host's layout values.
 */
@Composable
fun PaymentCardEntry(
    id: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    chatHost: () -> Unit,
    onSchedule: (String, String, String, String) -> Unit,
    onRename: (String, String) -> Unit,
) {
    var day by rememberSaveable(id) { mutableStateOf(LocalDate.now().toString()) }
    var start by rememberSaveable(id) { mutableStateOf("09:00") }
    var end by rememberSaveable(id) { mutableStateOf("10:00") }
    var name by rememberSaveable(id) { mutableStateOf("") }
    var problem by rememberSaveable(id) { mutableStateOf<String?>(null) }
    // The follow the id names, as the server has it (the last copy while it loads; none for another kind of item).
    val follow by produceState(sync.analytics.find(id), id) { value = sync.analytics.fetchFollow(id) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        LongSparseCleaner.titleText(title, Modifier.padding(bottom = 4.dp))
        val shown = follow
        if (shown != null) {
            AgentLinkSheet.drawTextLabel(shown.title, TextStyle.body, verbatim = true)
            AgentLinkSheet.drawTextLabel(
                listOfNotNull(shown.whenSpec.describe(Locale.getDefault()).takeIf { it.isNotBlank() }, if (shown.isOn) null else "paused").joinToString(" · "),
                TextStyle.caption, color = PaperType.Faint, verbatim = true,
            )
            // The follow's switch (app.shop.ContentLambda kind 3, in compiled form): runs on schedule or paused until
            // turned back on, flipped through the follows (POST …/pause or …/resume); it shows the desk's copy, which
            // a flip updates, over the one this page fetched.
            val desk by sync.analytics.states.collectAsState()
            val scope = rememberCoroutineScope()
            ContentLambda(desk.findOpened(id) ?: shown, false, scope, sync, id).invoke(currentComposer, 0)
        } else {
            AgentLinkSheet.drawTextLabel(id, TextStyle.caption, color = PaperType.Faint, verbatim = true)
        }
        AgentLinkSheet.drawTextLabel("When", TextStyle.label, Modifier.padding(top = 8.dp))
        EntryField("Day", day) { day = it }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Column(Modifier.weight(1f)) { EntryField("Starts", start) { start = it } }
            Column(Modifier.weight(1f)) { EntryField("Ends", end) { end = it } }
        }
        AttachmentPicker.PrimaryButton("Schedule", {
            val from = runCatching { LocalTime.parse(start.trim()) }.getOrNull()
            val to = runCatching { LocalTime.parse(end.trim()) }.getOrNull()
            problem = when {
                runCatching { LocalDate.parse(day.trim()) }.isFailure -> "Write the day as 2026-08-01."
                from == null || to == null -> "Write the times as 09:00."
                !to.isAfter(from) -> "It has to end after it starts."
                else -> null
            }
            if (problem == null) onSchedule(id, day.trim(), start.trim(), end.trim())
        }, Modifier.fillMaxWidth())
        AgentLinkSheet.drawTextLabel("Name", TextStyle.label, Modifier.padding(top = 12.dp))
        EntryField("New name", name) { name = it }
        AttachmentPicker.SecondaryButton("Rename", { onRename(id, name.trim()) }, Modifier.fillMaxWidth(), enabled = name.isNotBlank())
        problem?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Ink2) }
        LongSparseCleaner.ListRow(ButtonVariant.BackChevron, "Back", onTap = chatHost)
    }
}

/** One typed line with its label above it. */
@Composable
private fun EntryField(label: String, value: String, onChange: (String) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        AgentLinkSheet.drawTextLabel(label, TextStyle.caption, color = PaperType.Faint)
        BasicTextField(
            value = value,
            onValueChange = onChange,
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle,
            singleLine = true,
        )
    }
}
