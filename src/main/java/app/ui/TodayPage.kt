package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.chat.Brief
import app.chat.DayDigest
import app.chat.Guess
import app.chat.LinkItem
import app.chat.LocalMessage
import app.chat.Page
import app.chat.Said
import app.chat.StoryName
import app.chat.Story
import app.chat.SyncManager
import app.chat.TextItem
import app.chat.Tonight
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * One page of the days wheel (app.chat.WheelPicker): day [dayIndex] (0 is today, n the day n days before) as the
 * book on this phone holds it, its date over its lines. The page fades while home slides over it ([homeProgress]).
 * A done story opens its page through [onPickValue]; "Today" (on an earlier day) brings the wheel back through
 * [onFinish]. [padStart] and [padEnd] are the page's side margins.
 */
@Composable
fun TodayPage(
    dayIndex: Int,
    homeProgress: Float,
    padStart: Float,
    padEnd: Float,
    interactive: Boolean,
    compact: Boolean,
    sync: SyncManager,
    onPick: () -> Unit,
    onScroll: (Any?, Any?) -> Unit,
    onPickValue: (Any?) -> Unit,
    onConfirm: () -> Unit,
    onConfirmValue: (Any?) -> Unit,
    onFinish: () -> Unit,
) {
    val book by sync.brainStore.snapshots.collectAsState()
    val day = remember(book, dayIndex) { DayDigest(book, false, null, null, LocalDate.now(), 4 or 8).loadDay(dayIndex) }
    LazyColumn(
        Modifier.fillMaxSize().alpha(1f - homeProgress.coerceIn(0f, 1f)),
        contentPadding = PaddingValues(start = padStart.dp, end = padEnd.dp, top = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        userScrollEnabled = interactive,
    ) {
        item { AgentLinkSheet.drawTextLabel(if (dayIndex == 0) "Today" else day.date.format(DateTimeFormatter.ofPattern("EEE, MMM d")), TextStyle.title, verbatim = dayIndex != 0) }
        if (!compact) item { AgentLinkSheet.drawTextLabel("Day " + day.dayNumber, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        if (day.blocks.isEmpty()) item { AgentLinkSheet.drawTextLabel("Nothing written on this day.", TextStyle.caption, color = PaperType.Faint) }
        items(day.blocks.toList()) { block ->
            when (block) {
                is Brief -> AgentLinkSheet.drawTextLabel(spanText(block.spans), TextStyle.Lead, verbatim = true)
                is LocalMessage -> AgentLinkSheet.drawTextLabel(block.text, TextStyle.body, verbatim = true)
                is Story -> AgentLinkSheet.drawTextLabel("Done · " + block.title, TextStyle.body,
                    Modifier.clickable(enabled = interactive) { onPickValue(Page(StoryName(block.title))) }, verbatim = true)
                is Said -> AgentLinkSheet.drawTextLabel(listOfNotNull(block.partner, spanText(block.spans)).joinToString(": "), TextStyle.body, verbatim = true)
                is Guess -> AgentLinkSheet.drawTextLabel("A guess: " + block.text, TextStyle.body, color = PaperType.Ink2, verbatim = true)
                is Tonight -> AgentLinkSheet.drawTextLabel(listOfNotNull(block.question, block.answer).joinToString(" — "), TextStyle.body, verbatim = true)
            }
        }
        if (dayIndex > 0) item {
            AgentLinkSheet.drawTextLabel("Today ›", TextStyle.caption, Modifier.clickable(enabled = interactive, onClick = onFinish), PaperType.Wet)
        }
    }
}

private fun spanText(spans: List<*>): String = spans.joinToString("") {
    when (it) {
        is LinkItem -> it.label
        is TextItem -> it.value
        else -> ""
    }
}
