package app.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import app.ui.ListRow

/**
 * The files' home (drawItem's Home page): the latest files of [sync]'s file lists, pinned ones first, with how many
 * are archived and recently deleted; [chatHost] goes back. [portrait], [avatar] and [render] are the host's layout
 * values.
 */
@Composable
fun HomeContent(portrait: Float, avatar: Float, render: Boolean, sync: SyncManager, chatHost: () -> Unit) {
    val repository = sync.fileRepository
    val state by repository.fileState.collectAsState()
    LaunchedEffect(repository) { repository.refreshLists() }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText("Files", Modifier.padding(bottom = 8.dp)) }
        val latest = state.all.sortedByDescending { it.pinned }.take(8)
        if (latest.isEmpty()) {
            item {
                AgentLinkSheet.drawTextLabel(
                    if (state.loaded || state.loadFailed) "No files here yet." else "Loading…", TextStyle.caption,
                    Modifier.padding(vertical = 8.dp), PaperType.Faint,
                )
            }
        }
        items(latest, key = { it.id }) { file ->
            ListRow(null, file.name, listOfNotNull(file.kind, file.day).joinToString(" · "), chevron = false)
        }
        item {
            AgentLinkSheet.drawTextLabel(
                "${state.archive.size} archived · ${state.trashed.size} recently deleted", TextStyle.caption,
                Modifier.padding(vertical = 8.dp), PaperType.Faint, verbatim = true,
            )
        }
        item { AttachmentPicker.SecondaryButton("Back", chatHost, Modifier.fillMaxWidth()) }
    }
}
