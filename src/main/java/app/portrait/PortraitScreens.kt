package app.portrait

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.actions2.ScreenContentLambda
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.brain.BookSnapshot
import app.chat.DayDigest
import app.chat.ScreenKey
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import ai.pellaro.mono.MonoApp
import java.time.LocalDate

/*
 * The portrait pages the navigation host (drawItem) calls with its page values; [portrait], [avatar] and
 * [render] are its layout values, which these pages don't need.
 */

/** The monthly portraits (mono://page/portraits): each month with its first line, opening that month's page. */
@Composable
fun PortraitsScreen(
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: PortraitRepository,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    val state by repository.state.collectAsState()
    LaunchedEffect(repository) { repository.fetchPortraits() }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        state.pendingDelete?.let { month ->
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AgentLinkSheet.drawTextLabel("Deleting $month…", TextStyle.caption, Modifier.weight(1f), PaperType.Faint, verbatim = true)
                    AttachmentPicker.TextChip("Try again", { repository.retryDelete() }, dense = true)
                }
            }
        }
        if (state.portraits.isEmpty()) item {
            AgentLinkSheet.drawTextLabel("No portrait is written yet.", TextStyle.caption, color = PaperType.Faint)
        }
        items(state.portraits, key = { it.month }) { p ->
            app.agent.SwipeRow(p.month, "Delete", onDelete = { repository.deleteKept(p.month) }) {
                LongSparseCleaner.ListRow(ButtonVariant.ChevronRight, p.month + " · " + p.firstLine, onTap = app.lambda.LambdaDispatcher(11, composer, p) as () -> Unit)
            }
        }
    }
}

/**
 * One month's portrait (mono://page/portrait/<YYYY-MM>): its opening and sections; writing it again (again,
 * shorter, or correct with a note), sharing it as a page, and deleting it (kept hidden and retried until the
 * server confirms). After a rewrite the page shows the new text.
 */
@Composable
fun PortraitScreen(
    month: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: PortraitRepository,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    val state by repository.state.collectAsState()
    val scope = rememberCoroutineScope()
    // Whether the month has been asked for: a month the server has no portrait for says so instead of loading on.
    val asked = remember(month) { mutableStateOf(false) }
    val shown by produceState<Portrait?>(null, month, state.version) { value = repository.fetchPortrait(month); asked.value = true }
    val note = remember(month) { mutableStateOf("") }
    val sync = (LocalContext.current.applicationContext as MonoApp).bookServices
    // Whether the last rewrite was written (null before one), one on its way, and the correction's note open.
    val rewritten = remember(month) { mutableStateOf<Boolean?>(null) }
    val busy = remember(month) { mutableStateOf(false) }
    val correcting = remember(month) { mutableStateOf(false) }
    val changes = remember(month) { mutableStateOf<Any?>(false) }
    var sharing by remember(month) { mutableStateOf(false) }
    val deleting = remember(month) { mutableStateOf(false) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { LongSparseCleaner.titleText(title.ifEmpty { month }, Modifier.padding(bottom = 8.dp)) }
        val p = shown
        if (p == null) {
            item { AgentLinkSheet.drawTextLabel(if (asked.value) "No portrait for $month." else "Loading…", TextStyle.caption, color = PaperType.Faint) }
        } else {
            item { PortraitText(p.opening, composer) }
            val sections = listOf("Threads" to p.threads, "People" to p.people, "Places" to p.places, "Done" to p.done, "Moments" to p.moments)
            items(sections.filter { it.second.isNotEmpty() }) { (name, lines) ->
                Column {
                    AgentLinkSheet.drawTextLabel(name, TextStyle.label)
                    lines.forEach { PortraitText(it, composer) }
                }
            }
            if (p.signed.isNotEmpty()) item { AgentLinkSheet.drawTextLabel(p.signed, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    when {
                        busy.value -> "Writing it again…"
                        rewritten.value == true -> "Written again."
                        rewritten.value == false -> "Couldn’t write it again. Try again."
                        else -> null
                    }?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
                    // The first commit's sheet of changes (ScreenContentLambda variant 3): what's off (opens the
                    // correction form below), again from scratch, shorter (RewriteAction 0 and 1), and delete; each closes it.
                    AttachmentPicker.TextChip("Change it", { changes.value = changes.value != true }, dense = true)
                    if (changes.value == true) {
                        @Suppress("UNCHECKED_CAST")
                        (ScreenContentLambda(sync, chatHost, month, scope, rewritten as MutableState<Any?>, changes, correcting as MutableState<Any?>, busy as MutableState<Any?>)
                            as (Composer, Int) -> Unit)(currentComposer, 0)
                    }
                    if (correcting.value) {
                        // The first commit's correction form (PortraitEditorContent): the note, and "Write it again" once it
                        // holds words, which closes the form and rewrites the month with it (AccountLoginTask, CoroutineTask 4).
                        PortraitEditorContent(LocalBookPaperScheme.current, scope, sync, month, rewritten, note, correcting, rewritten, busy)
                            .invoke(currentComposer, 0)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        AttachmentPicker.TextChip("Share", { sharing = !sharing }, dense = true)
                        AttachmentPicker.TextChip("Delete", { deleting.value = true }, dense = true)
                    }
                    if (deleting.value) {
                        // Asked first. The month leaves the list at once and the repository keeps trying until the server
                        // confirms (DeferredAction kind 17, which closes the question and goes back).
                        AgentLinkSheet.drawTextLabel("Delete the portrait of $month?", TextStyle.body, verbatim = true)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            AttachmentPicker.TextChip("Delete it", app.actions2.DeferredAction(17, sync, month, chatHost, deleting) as () -> Unit, dense = true)
                            AttachmentPicker.TextChip("Keep it", { deleting.value = false }, dense = true)
                        }
                    }
                }
            }
            if (sharing) item { PublishedPage(p, repository) }
        }
    }
}

/** The `[[kind/name]]` links a portrait's text holds. */
private val linkPattern = Regex("""\[\[(.+?)]]""")

/**
 * A portrait's text with its `[[people/…]]`, `[[places/…]]` and `[[threads/…]]` links: a link shows its name and
 * opens that page through [open].
 */
@Composable
private fun PortraitText(text: String, open: (ScreenKey) -> Unit) {
    val digest = remember { DayDigest(BookSnapshot(emptyMap(), emptySet(), 0, 0L), false, null, null, LocalDate.now(), 4 or 8) }
    FlowRow {
        var at = 0
        for (link in linkPattern.findAll(text)) {
            if (link.range.first > at) AgentLinkSheet.drawTextLabel(text.substring(at, link.range.first), TextStyle.body, verbatim = true)
            val tap = LoadLambda(digest, link.groupValues[1], open, 0)
            AgentLinkSheet.drawTextLabel(digest.plainText(link.value), TextStyle.body, Modifier.clickable { tap.invoke() }, PaperType.Wet, verbatim = true)
            at = link.range.last + 1
        }
        if (at < text.length) AgentLinkSheet.drawTextLabel(text.substring(at), TextStyle.body, verbatim = true)
    }
}

/**
 * The published page of a portrait: "A page for <month>" with its first paragraph, names of people shown or
 * hidden (the shared opening), and the page's link, made by the server, sent out through the share sheet.
 */
@Composable
private fun PublishedPage(p: Portrait, repository: PortraitRepository) {
    val context = LocalContext.current
    val sync = (context.applicationContext as MonoApp).bookServices
    val namesShown = remember(p.month) { mutableStateOf(false) }
    val names = namesShown.value
    // The link is made again when names are switched (DraftSubmitter, through the repository that holds the
    // portraits): null while it is made; failed when it couldn't be.
    val made = remember(p.month) { mutableStateOf<String?>(null) }
    val failed = remember(p.month) { mutableStateOf(false) }
    LaunchedEffect(p.month, names) { app.connection.DraftSubmitter(sync, p.month, mutableStateOf(true), made, failed, namesShown, 0).run() }
    val digest = remember { DayDigest(BookSnapshot(emptyMap(), emptySet(), 0, 0L), false, null, null, LocalDate.now(), 4 or 8) }
    // The first commit's card draws it (PublishedPageContent, kind 0): the month, the opening's first paragraph, the
    // names switch and the link, sent out through the share sheet.
    PublishedPageContent(p, digest, LocalBookPaperScheme.current, context, namesShown, made, failed).invoke(currentComposer, 0)
}

/**
 * A titled group of note lines (compiled as p0_2.p; app.portrait.ConfirmLambda re-calls it): [title], then each line
 * as plain text ([digest] reads its links); a line that links a person, place, thread or story opens that page
 * through [open].
 */
@Composable
fun LinesSection(title: String, lines: List<*>, digest: app.chat.DayDigest, open: (ScreenKey) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        AgentLinkSheet.drawTextLabel(title, TextStyle.label, verbatim = true)
        lines.forEach { line ->
            val raw = (line as? app.brain.BrainLine)?.raw ?: line.toString()
            val target = digest.parseSpans(raw).filterIsInstance<app.chat.LinkItem>().firstNotNullOfOrNull { it.route }
            AgentLinkSheet.drawTextLabel(
                digest.plainText(raw), TextStyle.body,
                if (target != null) Modifier.clickable { open(target) } else Modifier, verbatim = true,
            )
        }
    }
}
