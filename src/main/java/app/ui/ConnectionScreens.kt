package app.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.chat.Gate
import app.chat.GateAccess
import app.chat.GateSearch
import app.chat.ScreenKey
import app.chat.SyncManager
import app.connection.AgentLinkSheetState
import app.connection.ConnectionTool
import app.connection.LaunchActionLambda
import app.connection.SetToolStateAction
import app.connection.ConnectionUse
import app.connection.Found
import app.connection.LinearPoint
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.launch

/*
 * The connection pages the navigation host (drawItem) calls with its page values; [portrait], [avatar] and
 * [render] are its layout values, which these pages don't need.
 */

/**
 * One connection's page (mono://page/connection/<id>): its tools, each on or off, what the bots did with it, and
 * deleting it, which first says what stops working ([onDelete] asks and then deletes). [onReport] tells of a
 * change, [onFail] of one that did not go through.
 */
@Composable
fun showConnectionDetails(
    id: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    chatHost: () -> Unit,
    onReport: (String, String?) -> Unit,
    onFail: (String, String?) -> Unit,
    onDelete: (String) -> Unit,
) {
    val repository = sync.connectionRepository
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    var reload by remember { mutableIntStateOf(0) }
    val loaded by produceState<Any?>(null, id, reload) { value = repository.getConnection(id) }
    var impact by remember(id) { mutableStateOf<String?>(null) }
    val tools = remember(loaded) { mutableStateOf((loaded as? Found)?.tools.let { it as? List<*> }.orEmpty().filterIsInstance<ConnectionTool>()) }
    val switching = remember { mutableStateOf(false) }
    val note = remember { mutableStateOf<String?>(null) }
    val changed = remember { mutableStateOf(false) }
    LaunchedEffect(changed.value) {
        if (changed.value) {
            changed.value = false
            onReport("Changed", id)
        }
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        when (val shown = loaded) {
            null -> item { AgentLinkSheet.drawTextLabel("Loading…", TextStyle.caption, color = PaperType.Faint) }
            LinearPoint -> item { AgentLinkSheet.drawTextLabel("This connection is gone.", TextStyle.caption, color = PaperType.Faint) }
            is Found -> {
                val connection = shown.connection
                item {
                    Row(Modifier.padding(bottom = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        AgentLinkSheet.showAvatarLabel(connection.service)
                        LongSparseCleaner.titleText(connection.service.name, null)
                    }
                }
                if (connection.summary.isNotEmpty()) item { AgentLinkSheet.drawTextLabel(connection.summary, TextStyle.body, verbatim = true) }
                // A step the service still needs (GitHub's app installed on the repositories, say) opens in the browser.
                connection.setup?.let { setup ->
                    item {
                        Column(Modifier.padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            AgentLinkSheet.drawTextLabel(setup.what, TextStyle.label, verbatim = true)
                            AttachmentPicker.SecondaryButton("Set it up", {
                                runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(setup.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                            }, Modifier.fillMaxWidth())
                        }
                    }
                }
                // A switch flips at once; the compiled SetToolStateAction saves it and puts it back when that fails.
                itemsIndexed(tools.value, key = { _, it -> it.tool }) { index, tool ->
                    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        AgentLinkSheet.drawTextLabel(tool.line.ifEmpty { tool.tool }, TextStyle.label, Modifier.weight(1f), verbatim = true)
                        val name = tool.line.ifEmpty { tool.tool }
                        AttachmentPicker.TextChip(if (tool.on) "On" else "Off", {
                            SetToolStateAction(tool, scope, tools, index, sync, connection, name, switching, note, changed).invoke()
                        }, dense = true, enabled = !switching.value)
                    }
                }
                note.value?.let { item { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) } }
                val uses = (shown.uses as List<*>).filterIsInstance<ConnectionUse>()
                if (uses.isNotEmpty()) item { AgentLinkSheet.drawTextLabel("Recently", TextStyle.label, Modifier.padding(top = 16.dp)) }
                items(uses) { use ->
                    AgentLinkSheet.drawTextLabel(listOfNotNull(use.tool, use.bot, if (use.ok) null else "failed").joinToString(" · "), TextStyle.caption, verbatim = true)
                }
                item {
                    Column(Modifier.padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        impact?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
                        // The first tap says what stops working; the second hands the delete on and leaves the page.
                        AttachmentPicker.SecondaryButton(if (impact == null) "Delete" else "Delete for good", {
                            if (impact == null) scope.launch { impact = repository.getImpact(id) ?: "" } else { onDelete(id); chatHost() }
                        }, Modifier.fillMaxWidth())
                    }
                }
            }
            else -> item {
                AgentLinkSheet.drawTextLabel("Couldn’t load this connection.", TextStyle.caption, color = PaperType.Faint)
                AttachmentPicker.TextChip("Try again", { reload++ }, dense = true)
            }
        }
    }
}

/**
 * The external agents (mono://page/agents, the access gate's agent step): a link to give an agent, the agents
 * that asked for access (allow or deny), and the linked agents with what they may read or write (revoke); each
 * ask and agent opens its access page (Gate(GateAccess(id))), and the places to link from are searched (Gate(GateSearch)).
 */
@Composable
fun showAgentLinkSheet(
    portrait: Float,
    avatar: Float,
    sync: SyncManager,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
    daos: (String) -> Unit,
    title: String,
    render: Boolean,
) {
    AgentLinksBody(sync.connectionRepository, title, composer, daos)
}

/** The agents page's list over [repository]: [composer] opens an ask's or agent's page, [daos] opens the link. */
@Composable
internal fun AgentLinksBody(repository: app.connection.ConnectionRepository, title: String, composer: (ScreenKey) -> Unit, daos: (String) -> Unit) {
    val state by repository.state.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val owner = remember { AgentLinkSheetState() }
    val made = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val copied = remember { mutableStateOf(false) }
    LaunchedEffect(repository) { repository.refreshAgents() }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        item {
            val link = state.agentLink ?: made.value
            if (link != null) AgentLinkSheet.drawTextLabel(link, TextStyle.body, verbatim = true)
            if (copied.value) AgentLinkSheet.drawTextLabel("Copied.", TextStyle.caption, color = PaperType.Faint)
            error.value?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
            // A new link is made (and copied) by the compiled link action; a link that stands opens.
            val makeLink = remember(repository) {
                LaunchActionLambda(owner, scope, made, error, busy, repository, { it: Any? -> app.actions3.ClipboardAction(context, it.toString(), copied, 1).invoke() }, copied, 0)
            }
            AttachmentPicker.SecondaryButton(if (link == null) "Link an agent" else "Open the link", {
                if (link == null) makeLink.invoke() else daos(link)
            }, Modifier.fillMaxWidth(), enabled = !busy.value)
        }
        item { AttachmentPicker.TextChip("Where to link it", { composer(Gate(GateSearch)) }, dense = true) }
        items(state.asks, key = { "ask:" + it.askId }) { ask ->
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                AgentLinkSheet.drawTextLabel(ask.app + " asks to read " + (ask.wants as List<*>).joinToString(), TextStyle.label, Modifier.weight(1f).clickable { composer(Gate(GateAccess(ask.askId))) }, verbatim = true)
                AttachmentPicker.TextChip("Allow", { scope.launch { repository.createAsk(ask.askId, true, false, ask.wants.map { it.toString() }) } }, dense = true)
                AttachmentPicker.TextChip("Deny", { scope.launch { repository.createAsk(ask.askId, false, false, emptyList()) } }, dense = true)
            }
        }
        items(state.agents, key = { "agent:" + it.agentId }) { agent ->
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                // The agent's own access page: its areas and writing.
                Column(Modifier.weight(1f).clickable { composer(Gate(GateAccess(agent.agentId))) }) {
                    AgentLinkSheet.drawTextLabel(agent.app.ifEmpty { agent.host }, TextStyle.label, verbatim = true)
                    AgentLinkSheet.drawTextLabel((if (agent.write) "Reads and writes " else "Reads ") + agent.areas.joinToString(), TextStyle.caption, color = PaperType.Faint, verbatim = true)
                }
                AttachmentPicker.TextChip("Revoke", { scope.launch { repository.revokeAgent(agent.agentId) } }, dense = true)
            }
        }
    }
}
