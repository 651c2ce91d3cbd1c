@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.brain.BrainPage
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.model2.WebTakeoverInfo
import app.office.AgentLinkSheet
import app.paint.PaperKind
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// What the waiting rows of app/ui (ComposeActionLambda, DeferredActionTask, TextUpdateAction, LoadContinuation;
// DeferredActionLambda's setPendingItem stands in AnswerViews.kt) send when tapped, and the compiled-form pages their restart lambdas call.

/**
 * Sends the code typed in [text] to web takeover [item] (POST …/takeovers/{id}/code); [busy] is up while it goes.
 * Once sent, [open] becomes [keepOpen] and [onDone] runs; a refused code leaves both as they were.
 */
internal fun launchLoadRequest(
    sync: SyncManager, text: String, scope: CoroutineScope, open: MutableState<Boolean>, busy: MutableState<Boolean>,
    onDone: () -> Unit, item: WebTakeoverInfo, keepOpen: Boolean,
) {
    val code = text.trim()
    if (busy.value || code.isEmpty()) return
    busy.value = true
    scope.launch {
        val sent = runCatching { sync.takeoverApi.sendCode(item.takeoverId, code) }
            .onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }.isSuccess
        busy.value = false
        if (sent) {
            open.value = keepOpen
            onDone()
        }
    }
}

/**
 * Adds [text] as a line of section [section] of [page] (a page not written yet starts from "# [title]"); [from]
 * names who wrote it and [at] when, both kept after the text. A blank text says so in [problem]; else [draft]
 * empties, [editing] ends and [saved] is set.
 */
fun submitNote(
    page: BrainPage, text: String, section: String, sync: SyncManager, title: String?, from: String?, at: String?,
    draft: MutableState<String>, editing: MutableState<Boolean>, problem: MutableState<String?>, saved: MutableState<Boolean>,
) {
    val body = text.trim()
    if (body.isEmpty()) {
        problem.value = "Write something first."
        return
    }
    val tail = listOfNotNull(from?.takeIf { it.isNotBlank() }, at?.takeIf { it.isNotBlank() })
    sync.addLine(page.path, section, if (tail.isEmpty()) body else body + " (" + tail.joinToString(", ") + ")", "# " + (title ?: page.title ?: section) + "\n")
    draft.value = ""
    editing.value = false
    problem.value = null
    saved.value = true
}

/**
 * Renames the line [raw] of page [path] to what [title] holds (with [description] after it, when there is one);
 * [clear] drops the line instead. [done] gets the path that was changed, or the problem text.
 */
fun commitTaskEdit(
    sync: SyncManager, path: String, clear: Boolean, raw: String, title: MutableState<String>,
    description: MutableState<String>, done: MutableState<String?>,
) {
    if (clear) {
        sync.removeLine(raw, path)
        done.value = path
        return
    }
    val name = title.value.trim()
    if (name.isEmpty()) {
        done.value = "Write a title first."
        return
    }
    val lines = sync.brainStore.readPage(path)?.split("\n")?.toMutableList() ?: run {
        done.value = "Couldn't read the page."
        return
    }
    val at = lines.indexOf(raw)
    if (at < 0) {
        done.value = "That line isn't on the page any more."
        return
    }
    val note = description.value.trim()
    val mark = if (raw.startsWith("- ~ ")) "- ~ " else "- "
    lines[at] = mark + name + if (note.isEmpty()) "" else " \u2014 $note"
    sync.brainStore.writePage(path, lines.joinToString("\n"))
    done.value = path
}

/**
 * Asks the phone's owner for access to the local ask [askId] again (it comes back first among the claims):
 * [busy] while it runs, [found] gets the ask or null, [problem] the failure, [asked] is set; [onDone] follows.
 */
suspend fun requestAccess(
    sync: SyncManager, busy: MutableState<Boolean>, found: MutableState<app.model2.LocalAsk?>,
    problem: MutableState<String?>, asked: MutableState<Boolean>, askId: String, onDone: () -> Unit,
) {
    busy.value = true
    problem.value = null
    try {
        found.value = sync.prompt(askId)
        asked.value = true
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        problem.value = "Couldn't ask right now."
    } finally {
        busy.value = false
    }
    onDone()
}

/** One editable line: [label] above a field holding [text]; Save hands the text to [onSave], Cancel calls [onCancel]. */
@Composable
fun renderEditorRow(
    label: String, style: androidx.compose.ui.text.TextStyle, enabled: Boolean, onChange: (String) -> Unit, onSave: () -> Unit, onCancel: () -> Unit,
) {
    val text = remember { mutableStateOf("") }
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        androidx.compose.foundation.text.BasicText(label, style = style)
        BasicTextField(text.value, { text.value = it; onChange(it) }, Modifier.fillMaxWidth(), enabled = enabled, textStyle = style)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AttachmentPicker.TextChip("Save", onSave, dense = true, enabled = enabled)
            AttachmentPicker.TextChip("Cancel", onCancel, dense = true)
        }
    }
}

/**
 * A panel in compiled form (ComposableContent restarts it): [content] under a header row whose tap calls [onOpen],
 * [width] wide (0: the full width) and padded by [padding]; while [busy] it says so; Close calls [onClose]
 * ([onDismiss] when [expanded] is off). [onMenu] and [onClosing] hear the header's long press and the close.
 */
@OptIn(ExperimentalFoundationApi::class)
fun Show(
    kind: Int, width: Float, height: Float, padding: Float, busy: Boolean, expanded: Boolean, sync: SyncManager,
    onOpen: () -> Unit, content: Function2<Composer, Int, Unit>, onMenu: (Any?) -> Unit, onDismiss: () -> Unit,
    onClosing: (Any?) -> Unit, onClose: () -> Unit, composer: Composer, changed: Int, defaults: Int,
) {
    val panel: @Composable () -> Unit = {
        val size = if (width > 0f) Modifier.width(width.dp) else Modifier.fillMaxWidth()
        Column(size.padding(padding.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(Modifier.fillMaxWidth().combinedClickable(role = Role.Button, onLongClick = { onMenu(kind) }, onClick = onOpen), verticalAlignment = Alignment.CenterVertically) {
                if (busy) AgentLinkSheet.drawTextLabel("Working\u2026", TextStyle.caption, color = PaperType.Faint, verbatim = true)
            }
            content(currentComposerOf(), 0)
            AttachmentPicker.TextChip("Close", { onClosing(kind); if (expanded) onClose() else onDismiss() }, dense = true)
        }
    }
    @Suppress("UNCHECKED_CAST")
    (panel as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * A person's page in compiled form (ComposeRowFunction restarts it): [title] and [subtitle] under a back row
 * ([onBack]), [content] below, and a field whose text goes to [onTextChange]; Send calls [onSend].
 */
fun PersonPage(
    title: String, subtitle: String?, width: Float, height: Float, enabled: Boolean, sync: SyncManager, paper: PaperKind,
    onSelect: (Any?) -> Unit, onBack: () -> Unit, onTextChange: (String) -> Unit, content: Function2<Composer, Int, Unit>,
    onEnter: (Any?) -> Unit, onExit: (Any?) -> Unit, onSend: () -> Unit, composer: Composer, changed: Int, defaults: Int,
) {
    val page: @Composable () -> Unit = {
        val text = remember { mutableStateOf("") }
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            BackHeader("Back", onBack)
            AgentLinkSheet.drawTextLabel(title, TextStyle.Title, verbatim = true)
            if (!subtitle.isNullOrBlank()) AgentLinkSheet.drawTextLabel(subtitle, TextStyle.caption, color = PaperType.Faint, verbatim = true)
            content(currentComposerOf(), 0)
            BasicTextField(text.value, { text.value = it; onTextChange(it) }, Modifier.fillMaxWidth(), enabled = enabled)
            AttachmentPicker.TextChip("Send", onSend, dense = true, enabled = enabled)
        }
    }
    @Suppress("UNCHECKED_CAST")
    (page as (Composer, Int) -> Unit)(composer, 0)
}

/** The composer the calling composable runs in, for content handed on in compiled form. */
@Composable
internal fun currentComposerOf(): Composer = androidx.compose.runtime.currentComposer
