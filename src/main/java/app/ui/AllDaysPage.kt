package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.brain.DayFacts
import app.brain.IndexBuilder
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/**
 * All the days the brain holds (drawItem's SharedItem; the days sheet), newest first: each day's first line and
 * what was done on it, from the day pages and the finished matters. Tapping a day opens its page through
 * [seenMarker] ("days/<date>"); [selected] shows every done item of a day instead of their count. [chatHost] goes
 * back; [portrait] and [avatar] are the top and bottom insets.
 */
@Composable
fun sharedItemSheet(
    portrait: Float,
    avatar: Float,
    sync: SyncManager,
    chatHost: () -> Unit,
    seenMarker: (String) -> Unit,
    title: String,
    render: Boolean,
    selected: Boolean,
) {
    val snapshot by sync.brainStore.snapshots.collectAsState()
    val matters by sync.matterList.collectAsState()
    val days = remember(snapshot, matters) {
        @Suppress("UNCHECKED_CAST")
        (IndexBuilder.buildIndex(snapshot, matters).days.values as Collection<DayFacts>).sortedByDescending { it.date }
    }
    LazyColumn(
        Modifier.fillMaxSize().padding(top = portrait.dp, bottom = avatar.dp),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { LongSparseCleaner.titleText(title.ifEmpty { "All days" }, Modifier.padding(bottom = 4.dp)) }
        if (days.isEmpty()) {
            item { AgentLinkSheet.drawTextLabel("No days yet. What you tell Mono each day gathers here.", TextStyle.caption, color = PaperType.Faint) }
        }
        items(days, key = { it.date }) { day ->
            Column(Modifier.fillMaxWidth().clickable { seenMarker("days/" + day.date) }.padding(vertical = 4.dp)) {
                AgentLinkSheet.drawTextLabel(day.date, TextStyle.label, verbatim = true)
                day.firstLine?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.body, maxLines = 2, verbatim = true) }
                if (day.done.isNotEmpty()) {
                    val done = if (selected) day.done.joinToString("\n") { "✓ $it" } else "${day.done.size} done"
                    AgentLinkSheet.drawTextLabel(done, TextStyle.caption, color = PaperType.Faint, verbatim = true)
                }
            }
        }
        item { AttachmentPicker.TextChip("Back", chatHost, Modifier.padding(top = 8.dp)) }
    }
}
