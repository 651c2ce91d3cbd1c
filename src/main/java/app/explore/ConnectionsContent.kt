package app.explore

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import app.chat.Connection
import app.chat.Gate
import app.chat.GateAgentLink
import app.chat.GateRules
import app.chat.ScreenKey
import app.connection.ConnectionRepository
import app.connection.DraftRef
import app.connection.LoadEmpty
import app.connection.LifecycleDisposableEffect
import app.connection.LoadSuccess
import app.connection.NeedsBrowser
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.launch

/**
 * The connections page (mono://page/connections, mono://connections, Settings → Connections): the user's
 * connections, each opening its page, then the market by category; connecting a service either connects at once
 * or opens its sign-in page in the browser, whose redirect (mono://connections?…) MainActivity hands back to
 * [repository]. [portrait], [avatar] and [render] are the navigation host's layout values, which this page
 * doesn't need.
 */
@Composable
fun ConnectionsContent(
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: ConnectionRepository,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    val state by repository.state.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    var note by remember { mutableStateOf<String?>(null) }
    // Counted up each time the app comes back to the front (from a service's sign-in page in the browser, say),
    // which loads the list again.
    val owner = LocalLifecycleOwner.current
    val resumes = remember { mutableIntStateOf(0) }
    DisposableEffect(owner) { LifecycleDisposableEffect(owner, resumes, 0).invoke(this) as DisposableEffectResult }
    LaunchedEffect(repository, resumes.intValue) {
        repository.refreshConnections()
        repository.refreshMarket()
    }
    val connections = state.connections.orEmpty()
    val entries = state.market?.getEntries().orEmpty().filterIsInstance<DraftRef>().filter { it.connectionId == null }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        val shown = note ?: when {
            state.offline -> "Couldn’t reach your connections. This is what was here last."
            state.connections == null -> "Loading…"
            connections.isEmpty() -> "Nothing is connected yet."
            else -> null
        }
        if (shown != null) item { AgentLinkSheet.drawTextLabel(shown, TextStyle.caption, Modifier.padding(vertical = 8.dp), PaperType.Faint) }
        items(connections, key = { it.connectionId }) { c ->
            // A step still to do (the service's app installed, say) opens in the browser.
            AgentLinkSheet.drawConnectionState(c, if (c.state != "ok") c.state else c.summary, true, c.state == "ok", c.setup != null, { composer(Connection(it)) }) {
                c.setup?.let { runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } }
            }
        }
        // Who may reach the brain from outside (linked agents) and what may be sent out (the outbound rules).
        item { AgentLinkSheet.ChevronRow("Agents", "Apps outside that may read your brain", onClick = { composer(Gate(GateAgentLink)) }) }
        item { AgentLinkSheet.ChevronRow("Outbound rules", "What your bots may send out, and to whom", onClick = { composer(Gate(GateRules)) }) }
        if (entries.isNotEmpty()) item { AgentLinkSheet.drawTextLabel("Add a connection", TextStyle.label, Modifier.padding(top = 16.dp)) }
        items(entries, key = { "market:" + it.service.service }) { entry ->
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                AgentLinkSheet.showAvatarLabel(entry.service)
                Column(Modifier.weight(1f)) {
                    AgentLinkSheet.drawTextLabel(entry.service.name, TextStyle.label, verbatim = true)
                    AgentLinkSheet.drawTextLabel(entry.service.line, TextStyle.caption, color = PaperType.Faint, verbatim = true)
                }
                AttachmentPicker.TextChip("Connect", {
                    scope.launch {
                        note = when (val result = repository.createConnection(entry.service.service)) {
                            is NeedsBrowser -> {
                                runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result.authorizeUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                                null
                            }
                            // Connected at once: the list has it (createConnection reloaded it); the market no longer offers it.
                            is LoadSuccess -> { repository.refreshMarket(); null }
                            LoadEmpty -> entry.service.name + " can’t sign you in right now."
                            else -> "Couldn’t connect " + entry.service.name + ". Try again."
                        }
                    }
                }, dense = true)
            }
        }
    }
}

/** The connections page in the page shape of the compiled app.connection.ContentLambda (the services object's repository). */
@Composable
fun ConnectionsContent(
    portrait: Float,
    avatar: Float,
    sync: app.chat.SyncManager,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
    daos: (String) -> Unit,
    title: String,
    render: Boolean,
) = ConnectionsContent(title, portrait, avatar, render, sync.connectionRepository, chatHost, composer)
