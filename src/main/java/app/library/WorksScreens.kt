package app.library

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.chat.PublishRequest
import app.chat.ScreenKey
import app.chat.SyncManager
import app.chat.TokenMarker
import app.chat.Work
import app.chat.WorksArchive
import app.chat.WorksHome
import app.chat.WorksIntro
import app.chat.WorksItem
import app.chat.WorksMoney
import app.chat.WorksOverview
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle
import app.work.OrderStatus
import app.work.WorkRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment

/*
 * The works desk's pages (the navigation host's WorksItem branch): the desk, its money, the intro
 * with the invitation, one work, and the publish form. [portrait], [avatar] and [render] are the
 * host's layout values, which these pages don't need.
 */

/** The works page [place] (WorksHome, WorksMoney, WorksIntro, Work or PublishRequest) of [repository]. */
@Composable
fun workDetailScreen(
    place: TokenMarker,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: WorkRepository,
    sync: SyncManager,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
    onDelete: (String) -> Unit,
    onRename: (String, String) -> Unit,
) {
    val state by repository.stateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The desk is fetched each time a works page opens; until then the last copy shows.
    LaunchedEffect(repository, place) {
        repository.refresh()
        if (place == WorksIntro) repository.refreshInvitation()
    }
    // Only https pages (desk, payouts, statements) are opened, in the browser.
    val open: (String?) -> Unit = { url ->
        if (url != null && url.startsWith("https://")) context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
    val home = state.home
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        val note = state.message ?: state.notice ?: when {
            state.unreadable -> "Couldn't reach your works desk."
            home == null -> "Loading…"
            else -> null
        }
        if (note != null) item { AgentLinkSheet.drawTextLabel(note, TextStyle.caption, Modifier.padding(vertical = 8.dp), PaperType.Faint) }
        when (place) {
            WorksHome -> {
                val works = home?.works.orEmpty().filter { !it.isArchived }
                if (home != null && works.isEmpty()) item { AgentLinkSheet.drawTextLabel("No works yet.", TextStyle.body) }
                items(works, key = { it.id }) { work ->
                    LongSparseCleaner.ListRow(null, work.title.ifBlank { "Untitled" } + " · " + statusLine(work.status), onTap = { app.ui.NodeFactoryAction(composer, work, 0).invoke() })
                }
                // A question about the works goes to the bot behind the desk's insight (Mono when none), whose river then
                // opens (app.chat.ActionDispatcher2 case 14); a blank one sends nothing.
                item {
                    val draft = remember { mutableStateOf<Any?>("") }
                    home?.insight?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.body, Modifier.padding(top = 8.dp)) }
                    BasicTextField(value = draft.value as String, onValueChange = { draft.value = it }, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle)
                    val prompt: (Any?, Any?) -> Any? = { to, _ -> composer(app.chat.BotKey(to as String)) }
                    AttachmentPicker.SecondaryButton("Ask about your works", { app.chat.ActionDispatcher2(home, sync, prompt, draft, 14).invoke(draft.value) }, Modifier.fillMaxWidth())
                }
                item { LongSparseCleaner.ListRow(ButtonVariant.ListDots, "Money", onTap = { composer(WorksItem(WorksMoney)) }) }
                item { LongSparseCleaner.ListRow(ButtonVariant.ListDots, "Overview", onTap = { composer(WorksOverview) }) }
                item { LongSparseCleaner.ListRow(ButtonVariant.ListDots, "Archive", onTap = { composer(WorksArchive("all")) }) }
                if (!state.introSeen) item { LongSparseCleaner.ListRow(null, "How works work", onTap = { composer(WorksItem(WorksIntro)) }) }
            }
            WorksMoney -> {
                val money = home?.money
                if (money != null) {
                    item { AgentLinkSheet.drawTextLabel(money.monthTotal, TextStyle.heading) }
                    item { AgentLinkSheet.drawTextLabel("Ready to pay out: " + money.withdrawable.ifBlank { "0" }, TextStyle.body) }
                    money.pending?.let { item { AgentLinkSheet.drawTextLabel("On the way: $it", TextStyle.body) } }
                }
                item { AttachmentPicker.PrimaryButton("Pay out", { scope.launch { open(repository.startPayout()) } }, Modifier.fillMaxWidth()) }
                item { AttachmentPicker.SecondaryButton("Payout settings", { scope.launch { open(repository.openPayoutPage()) } }, Modifier.fillMaxWidth()) }
                item { AttachmentPicker.SecondaryButton("Export statements", { scope.launch { open(repository.exportStatements(0)) } }, Modifier.fillMaxWidth()) }
            }
            WorksIntro -> {
                val invitation = state.invitation
                if (invitation?.offer != null) {
                    item { AgentLinkSheet.drawTextLabel(invitation.offer!!.text, TextStyle.body) }
                    if (invitation.unseen) item { LaunchedEffect(invitation) { repository.markInvitationSeen() } }
                }
                // The offer's own actions (a start is taken up, anything else declines it) and its dismissal.
                val offer = invitation?.offer
                if (offer != null && offer.offerId !in state.offerStarted && offer.offerId !in state.offerDismissed) {
                    items(offer.actions, key = { it.id }) { action ->
                        AttachmentPicker.SecondaryButton(action.label, { scope.launch { repository.respondToOffer(offer.offerId, action.id) } }, Modifier.fillMaxWidth())
                    }
                    item { AttachmentPicker.tappableLabel("Dismiss", { repository.dismissOffer(offer.offerId) }) }
                }
                // A code (an invitation's or a gift's) redeemed here; keyed, so what it holds stays while the items
                // above it come and go (the invitation's, as it is seen or refreshed).
                item(key = "code") {
                    var code by remember { mutableStateOf("") }
                    var answer by remember { mutableStateOf<String?>(null) }
                    AgentLinkSheet.drawTextLabel("Have a code?", TextStyle.label, Modifier.padding(top = 8.dp))
                    BasicTextField(value = code, onValueChange = { code = it }, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle)
                    AttachmentPicker.SecondaryButton("Redeem", {
                        scope.launch {
                            val result = repository.redeem(code)
                            answer = when {
                                result == null -> "That code couldn't be checked."
                                result.accepted -> "Redeemed."
                                else -> result.notice ?: "That code doesn't work."
                            }
                        }
                    }, Modifier.fillMaxWidth(), enabled = code.isNotBlank())
                    answer?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, Modifier.padding(vertical = 4.dp), PaperType.Faint) }
                }
                item { AttachmentPicker.PrimaryButton("Open the desk", { scope.launch { open(repository.openDesk()) } }, Modifier.fillMaxWidth()) }
                item { AttachmentPicker.SecondaryButton("Not now", { repository.markIntroSeen(); composer(WorksItem(WorksHome)) }, Modifier.fillMaxWidth()) }
            }
            is Work -> {
                val work = state.findHomeItem(place.id)
                if (work != null) {
                    item { AgentLinkSheet.drawTextLabel(work.title.ifBlank { "Untitled" }, TextStyle.heading) }
                    item { AgentLinkSheet.drawTextLabel(statusLine(work.status) + if (work.isArchived) " · archived" else "", TextStyle.caption) }
                    work.summary?.let { item { AgentLinkSheet.drawTextLabel(it, TextStyle.body) } }
                    // Its pictures and videos: one made the cover, one removed, one added (the first becomes the cover).
                    items(work.media, key = { it.id }) { media ->
                        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            AgentLinkSheet.drawTextLabel(media.kind + if (media.role == "cover") " · cover" else "", TextStyle.caption, Modifier.weight(1f), verbatim = true)
                            if (media.role != "cover") AttachmentPicker.TextChip("Make cover", { scope.launch { repository.updateCover(work, media.id) } }, dense = true)
                            // Remove runs once at a time for its row (app.chat.ActionDispatcher2 case 15).
                            val removing = remember { mutableStateOf<Any?>(false) }
                            // The tap is the first commit's ValueAction: the picture handed to that removal.
                            AttachmentPicker.TextChip("Remove", { app.ui.ValueAction(app.chat.ActionDispatcher2(scope, sync, removing, work, 15), media, 1).invoke() }, dense = true, enabled = removing.value != true)
                        }
                    }
                    item {
                        val add = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                            if (uri != null) scope.launch {
                                @Suppress("UNCHECKED_CAST")
                                val read = withContext(Dispatchers.IO, app.files2.UriFileReader(context, uri, null, 0) as suspend CoroutineScope.() -> Any?)
                                    as? Triple<String, String, ByteArray>
                                if (read != null) repository.uploadMedia(work, read.third, read.first, null, work.media.isEmpty())
                            }
                        }
                        AttachmentPicker.SecondaryButton("Add a picture", { add.launch("image/*") }, Modifier.fillMaxWidth())
                    }
                    if (work.status != OrderStatus.OnSale && !work.isArchived) {
                        item { AttachmentPicker.PrimaryButton("Publish", { app.ui.NodeFactoryAction(composer, work, 4).invoke() }, Modifier.fillMaxWidth()) }
                    }
                    if (work.status == OrderStatus.OnSale) {
                        item { AttachmentPicker.SecondaryButton("Take down", { scope.launch { repository.takeDownWork(work) } }, Modifier.fillMaxWidth()) }
                    }
                    item { AttachmentPicker.SecondaryButton("Duplicate", { scope.launch { repository.duplicateWork(work)?.let { composer(WorksItem(Work(it))) } } }, Modifier.fillMaxWidth()) }
                    item {
                        if (work.isArchived) AttachmentPicker.SecondaryButton("Restore", { scope.launch { repository.restoreWork(work) } }, Modifier.fillMaxWidth())
                        else AttachmentPicker.SecondaryButton("Archive", { scope.launch { repository.archiveWork(work) } }, Modifier.fillMaxWidth())
                    }
                    if (work.canDelete) {
                        item { AttachmentPicker.SecondaryButton("Delete draft", { scope.launch { if (repository.deleteDraft(work)) composer(WorksItem(WorksHome)) } }, Modifier.fillMaxWidth()) }
                    }
                }
            }
            is PublishRequest -> item { PublishForm(place.id, repository) { composer(WorksItem(Work(place.id))) } }
            else -> {}
        }
    }
}

/** The publish form of the work [workId]: its title and description, then Publish; [onPublished] after it went out. */
@Composable
fun PublishForm(workId: String, repository: WorkRepository, onPublished: () -> Unit) {
    val state by repository.stateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val work = state.findHomeItem(workId)
    if (work == null) {
        AgentLinkSheet.drawTextLabel("Loading…", TextStyle.caption, Modifier, PaperType.Faint)
        return
    }
    var name by remember(workId) { mutableStateOf(work.title) }
    var about by remember(workId) { mutableStateOf(work.summary.orEmpty()) }
    val style = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle
    AgentLinkSheet.drawTextLabel("Title", TextStyle.label)
    BasicTextField(value = name, onValueChange = { name = it }, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), textStyle = style)
    AgentLinkSheet.drawTextLabel("About it", TextStyle.label)
    BasicTextField(value = about, onValueChange = { about = it }, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), textStyle = style)
    AttachmentPicker.PrimaryButton("Publish", { scope.launch { if (repository.publishWork(work, name, about)) onPublished() } }, Modifier.fillMaxWidth(), enabled = name.isNotBlank())
}

private fun statusLine(status: OrderStatus): String = when (status) {
    OrderStatus.Draft -> "draft"
    OrderStatus.OnSale -> "on sale"
    OrderStatus.Off -> "taken down"
}
