package app.files

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.chat.ScreenKey
import app.chat.SyncManager
import app.chat.Work
import app.chat.WorksArchive
import app.chat.WorksItem
import app.chat.WorksMoney
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle
import app.work.OrderStatus
import app.work.WorkItem
import app.work.WorkRepository
import app.work.WorksDeskState
import kotlinx.coroutines.launch

/*
 * The works pages that the navigation host (drawItem) draws beside the desk: the overview of one's
 * works, the archive, and one's own page. [portrait], [avatar] and [render] are the host's layout
 * values, which these pages don't need.
 */

/**
 * The overview of [repository]'s works (drawItem's WorksOverview): the works that aren't archived, each
 * opening its page; the money, the archive, and asking the desk's bot about them ([onSelect] chooses
 * that bot's river, [chatHost] goes back to it).
 */
@Composable
fun ShowWorksSection(
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: WorkRepository,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
    onSelect: (String) -> Unit,
    sync: SyncManager,
) {
    val state by repository.stateFlow.collectAsState()
    LaunchedEffect(repository) { repository.refresh() }
    val home = state.home
    worksPage(title, state) {
        val works = home?.works.orEmpty().filter { !it.isArchived }
        if (home != null && works.isEmpty()) item { AgentLinkSheet.drawTextLabel("No works yet.", TextStyle.body) }
        home?.insight?.let { item { AgentLinkSheet.drawTextLabel(it, TextStyle.body, verbatim = true) } }
        items(works, key = { it.id }) { work ->
            LongSparseCleaner.ListRow(null, workLine(work), onTap = { composer(WorksItem(Work(work.id))) })
        }
        item { LongSparseCleaner.ListRow(ButtonVariant.ListDots, "Money", onTap = { composer(WorksItem(WorksMoney)) }) }
        item { LongSparseCleaner.ListRow(ButtonVariant.ListDots, "Archive", onTap = { composer(WorksArchive("all")) }) }
        if (home != null) {
            val bot = home.insightBot ?: home.bot
            item { LongSparseCleaner.ListRow(ButtonVariant.Talk, "Ask $bot about your works", onTap = { onSelect(bot); chatHost() }) }
        }
    }
}

/**
 * The archived works of [repository] (drawItem's WorksArchive): each can be restored, and a draft
 * deleted; [id] names one work to show alone ("all", or an id no archived work has, shows them all).
 */
@Composable
fun WorksArchiveScreen(
    id: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: WorkRepository,
    chatHost: () -> Unit,
) {
    val state by repository.stateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    LaunchedEffect(repository) { repository.refresh() }
    val home = state.home
    val archived = home?.works.orEmpty().filter { it.isArchived }
    val shown = archived.filter { it.id == id }.ifEmpty { archived }
    worksPage(title, state) {
        if (home != null && shown.isEmpty()) item { AgentLinkSheet.drawTextLabel("Nothing is archived.", TextStyle.body) }
        items(shown, key = { it.id }) { work ->
            AgentLinkSheet.drawTextLabel(workLine(work), TextStyle.label, Modifier.padding(top = 8.dp), verbatim = true)
            AttachmentPicker.SecondaryButton("Restore", {
                // Restoring the only work shown leaves an empty page: back to where it was opened from.
                scope.launch { if (repository.restoreWork(work) && shown.size == 1 && work.id == id) chatHost() }
            }, Modifier.fillMaxWidth(), enabled = work.canUnarchive || work.archived)
            if (work.canDelete) AttachmentPicker.SecondaryButton("Delete draft", { scope.launch { repository.deleteDraft(work) } }, Modifier.fillMaxWidth())
        }
    }
}

/**
 * One's own page as readers see it (drawItem's SelfPage): its link, which can be shared, and the works on
 * sale there, from [repository]'s desk.
 */
@Composable
fun SelfPageScreen(
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: WorkRepository,
    chatHost: () -> Unit,
) {
    val state by repository.stateFlow.collectAsState()
    val context = LocalContext.current
    LaunchedEffect(repository) { repository.refresh() }
    val home = state.home
    worksPage(title, state) {
        val link = home?.link
        if (link != null) {
            item { AgentLinkSheet.drawTextLabel(link, TextStyle.body, verbatim = true) }
            item {
                AttachmentPicker.SecondaryButton("Share your page", {
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
                    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }, Modifier.fillMaxWidth())
            }
        } else if (home != null) {
            item { AgentLinkSheet.drawTextLabel("Your page opens once a work is on sale.", TextStyle.body) }
        }
        val onSale = home?.onSaleWorks().orEmpty()
        items(onSale, key = { it.id }) { work -> AgentLinkSheet.drawTextLabel(workLine(work), TextStyle.label, Modifier.padding(top = 8.dp), verbatim = true) }
    }
}

/** The frame of a works page: its title, the desk's note or message, then [content]. */
@Composable
private fun worksPage(title: String, state: WorksDeskState, content: LazyListScope.() -> Unit) {
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        val note = state.message ?: state.notice ?: when {
            state.unreadable -> "Couldn't reach your works desk."
            state.home == null -> "Loading…"
            else -> null
        }
        if (note != null) item { AgentLinkSheet.drawTextLabel(note, TextStyle.caption, Modifier.padding(vertical = 8.dp), PaperType.Faint) }
        content()
    }
}

private fun workLine(work: WorkItem): String = work.title.ifBlank { "Untitled" } + " · " + when (work.status) {
    OrderStatus.Draft -> "draft"
    OrderStatus.OnSale -> "on sale"
    OrderStatus.Off -> "taken down"
}
