package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.chat.delayedStrike
import app.chat.delayedUnstrike
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.model.Follow
import app.model.MatterState
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.launch

/**
 * The page of one matter (drawItem's Matter, `mono://page/matter/<id>`): what it is, where it stands and its steps,
 * the replies it offers while it waits on the user, its follows, and striking it (with an undo while the server
 * allows one). [portrait], [avatar] and [render] are the navigation's layout values, which this page doesn't need.
 * [onReport] opens the report sheet about the matter; [openMatter] another matter's page; [openRecentWork] the
 * recent work; [daos], [galleryController] and [onDelete] are drawItem's shared callbacks this page doesn't use.
 */
@Composable
fun showParagraph(
    matterId: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    chatHost: () -> Unit,
    onReport: (String, String?) -> Unit,
    daos: (String) -> Unit,
    openMatter: (String) -> Unit,
    galleryController: (String) -> Unit,
    onDelete: (String) -> Unit,
    openRecentWork: () -> Unit,
) {
    val matters by sync.matterList.collectAsState()
    val scope = rememberCoroutineScope()
    var loaded by remember(matterId) { mutableStateOf(false) }
    // The list is fetched each time the page opens; until then the last copy shows.
    LaunchedEffect(matterId) {
        sync.refresh()
        loaded = true
    }
    val follows by produceState(emptyList<Follow>(), matterId) {
        value = runCatching { sync.authTokenStore.fetchFollows(matterId) }.getOrDefault(emptyList())
    }
    val matter = matters.firstOrNull { it.matterId == matterId }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item { LongSparseCleaner.titleText(matter?.title ?: title, Modifier.padding(bottom = 4.dp)) }
        if (matter == null) {
            item {
                AgentLinkSheet.drawTextLabel(if (loaded) "This matter isn’t here any more." else "Loading…", TextStyle.caption, color = PaperType.Faint)
            }
            return@LazyColumn
        }
        val state = when (matter.matterState()) {
            MatterState.NeedsYou -> "Needs you"
            MatterState.Done -> "Done"
            MatterState.Dropped -> "Struck"
            null -> if (matter.isNeedsYou()) "Needs you" else "Working"
        }
        item { AgentLinkSheet.drawTextLabel("${matter.bot} · $state", TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        matter.now?.let { now -> item { AgentLinkSheet.drawTextLabel(now, TextStyle.body, verbatim = true) } }
        items(matter.steps, key = { it.stepId }) { step ->
            AgentLinkSheet.drawTextLabel(listOfNotNull(step.n?.let { "$it." }, step.line).joinToString(" "), TextStyle.label, verbatim = true)
        }
        matter.nextLine?.let { next -> item { AgentLinkSheet.drawTextLabel("Next: $next", TextStyle.caption, color = PaperType.Faint, verbatim = true) } }
        if (matter.isActive() && matter.replies.isNotEmpty()) item {
            // A reply answers what the matter waits on; the list comes back with its new state.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (reply in matter.replies) {
                    AttachmentPicker.TextChip(reply, { scope.launch { runCatching { sync.authTokenStore.answerMatter(matterId, reply) }; sync.refresh() } }, dense = true)
                }
            }
        }
        if (follows.isNotEmpty()) {
            item { AgentLinkSheet.drawTextLabel("Follows", TextStyle.label, Modifier.padding(top = 8.dp)) }
            items(follows, key = { it.followId }) { follow ->
                AgentLinkSheet.drawTextLabel(listOfNotNull(follow.goal, follow.state).joinToString(" · "), TextStyle.caption, verbatim = true)
            }
        }
        item {
            Column(Modifier.fillMaxWidth().padding(top = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                val undoUntil = matter.undoUntil
                if (matter.matterState() == MatterState.Dropped && undoUntil != null && undoUntil > System.currentTimeMillis()) {
                    AttachmentPicker.SecondaryButton("Undo strike", { scope.launch { delayedUnstrike(sync, matterId) } }, Modifier.fillMaxWidth())
                } else if (matter.isActive()) {
                    AttachmentPicker.SecondaryButton("Strike", {
                        sync.claimsById[matterId] = sync.scope.launch { delayedStrike(sync, matterId) }
                    }, Modifier.fillMaxWidth())
                }
                AttachmentPicker.TextChip("Something’s wrong", { onReport(matter.title, matterId) }, Modifier.fillMaxWidth())
                AttachmentPicker.TextChip("Recent work", openRecentWork, Modifier.fillMaxWidth())
            }
        }
    }
}
