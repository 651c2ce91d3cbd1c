@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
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
import app.chat.TokenMarker
import app.chat.Work
import app.chat.WorksHome
import app.files2.UiStateRefresher
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle
import app.work.OrderStatus

/**
 * The recent work (drawItem's RecentWork, from a matter's "Recent work"): the drafts and works on sale of
 * [sync]'s works desk, each opening its works page through [onOpen], and the whole desk.
 * [portrait], [avatar] and [render] are the host's layout values; back is the host's ([chatHost]).
 */
@Composable
fun showRecentWork(
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    onOpen: (TokenMarker) -> Unit,
    chatHost: () -> Unit,
) {
    val repository = sync.workRepository
    val desk = repository.stateFlow.collectAsState()
    val state by desk
    // The desk is fetched when none was yet (the works' own pages fetch it each time they open).
    LaunchedEffect(repository) { UiStateRefresher(sync, desk, 1).run() }
    val home = state.home
    // Drafts first (they are what is being worked on), then what is on sale.
    val recent = home?.draftWorks().orEmpty() + home?.onSaleWorks().orEmpty()
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        val note = when {
            state.unreadable -> "Couldn't reach your works desk."
            home == null -> "Loading…"
            recent.isEmpty() -> "Nothing worked on yet."
            else -> null
        }
        if (note != null) item { AgentLinkSheet.drawTextLabel(note, TextStyle.caption, Modifier.padding(vertical = 8.dp), PaperType.Faint) }
        items(recent, key = { it.id }) { work ->
            val status = if (work.status == OrderStatus.Draft) "draft" else "on sale"
            LongSparseCleaner.ListRow(null, work.title.ifBlank { "Untitled" } + " · " + status, onTap = { onOpen(Work(work.id)) })
        }
        item { LongSparseCleaner.ListRow(ButtonVariant.ListDots, "All works", onTap = { onOpen(WorksHome) }) }
    }
}

/** Opens the document picker of [launcher] (an OpenDocument or OpenMultipleDocuments launcher) for pictures and videos. */
fun acceptMediaTypes(launcher: androidx.activity.compose.ManagedActivityResultLauncher<Array<String>, *>) {
    launcher.launch(arrayOf("image/*", "video/*"))
}
