package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.launch

/**
 * The Macs that work for the account (mono://page/worked-on-mac), as the account facts hold them: online ones first,
 * each with whether it is working now and in which browser, an asleep one with when it was last seen. "Look again"
 * reads the account anew; back by [chatHost]. Below them, what the matters' steps did on a Mac, each with Undo (or
 * Redo once undone) and, for several steps of one matter on one Mac, all at once (ApprovalAction's undo variants).
 */
@Composable
fun WorkedOnMacPage(title: String, portrait: Float, avatar: Float, render: Boolean, sync: SyncManager, chatHost: () -> Unit) {
    val scope = rememberCoroutineScope()
    val facts by sync.messaging.accountState.collectAsState()
    var loaded by remember { mutableStateOf(false) }
    val matters by sync.matterList.collectAsState()
    val busy = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    val undoable = remember { mutableStateOf<Set<String>>(emptySet()) }
    LaunchedEffect(sync) {
        sync.messaging.refreshAccount()
        loaded = true
        sync.refresh()
    }
    val macWork = matters.mapNotNull { m -> m.steps.filter { !it.deviceId.isNullOrBlank() }.takeIf { it.isNotEmpty() }?.let { m to it } }
    // What the server last said can be undone (not undone yet); the page's own undos and redos change it from there, and a
    // read that brings back the same states (one sent before an undo landed) leaves them.
    LaunchedEffect(macWork.map { (_, steps) -> steps.map { it.stepId to it.state } }) { undoable.value = macWork.flatMap { (_, steps) -> steps.filter { it.state != "undone" }.map { it.stepId } }.toSet() }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        if (facts.macs.isEmpty()) {
            item {
                AgentLinkSheet.drawTextLabel(
                    if (loaded) "No Mac works for you yet." else "Loading…", TextStyle.caption, color = PaperType.Faint,
                )
            }
        }
        item {
            val width = LocalConfiguration.current.screenWidthDp - 32f
            renderMacDevices(facts.macs, width, { scope.launch { sync.messaging.refreshAccount() } }, chatHost)
        }
        if (macWork.isNotEmpty()) item { AgentLinkSheet.drawTextLabel("Done on your Mac", TextStyle.label, Modifier.padding(top = 12.dp)) }
        message.value?.let { told -> item { AgentLinkSheet.drawTextLabel(told, TextStyle.caption, color = PaperType.Ink2, verbatim = true) } }
        macWork.forEach { (matter, steps) ->
            item(key = matter.matterId) {
                AgentLinkSheet.drawTextLabel(matter.title, TextStyle.body, Modifier.padding(top = 6.dp), verbatim = true)
                steps.forEach { step ->
                    val redo = step.stepId !in undoable.value
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        AgentLinkSheet.drawTextLabel(step.line + " · " + (step.device ?: "your Mac"), TextStyle.caption, Modifier.weight(1f), verbatim = true)
                        AttachmentPicker.TextChip(if (redo) "Redo" else "Undo", {
                            ApprovalAction(step.stepId, redo, step.deviceId, scope, busy, message, sync, step.device.orEmpty(), matter.matterId, step.originalId.orEmpty(), undoable).invoke()
                        }, dense = true, enabled = !busy.value)
                    }
                }
                val first = steps.first()
                if (steps.size > 1 && steps.all { it.deviceId == first.deviceId }) {
                    val redoAll = steps.none { it.stepId in undoable.value }
                    AttachmentPicker.TextChip(if (redoAll) "Redo all" else "Undo all", {
                        ApprovalAction(ArrayList(steps.map { it.stepId }), redoAll, first.deviceId, scope, busy, message, sync, first.device.orEmpty(), matter.matterId, first.originalId.orEmpty(), undoable).invoke()
                    }, dense = true, enabled = !busy.value)
                }
            }
        }
    }
}
