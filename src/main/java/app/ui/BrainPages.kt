package app.ui

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import app.paint.LocalBookPaperScheme
import app.paint.Localizer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import app.brain.BookSnapshot
import app.brain.BrainLine
import app.brain.IndexBuilder
import app.brain.fileStem
import app.brain.parseDate
import app.chat.Brief
import app.chat.DayDigest
import app.chat.Guess
import app.chat.LineItem
import app.chat.LinkItem
import app.chat.LocalMessage
import app.chat.PageBlockLambda
import app.chat.Matter
import app.chat.Period
import app.chat.Person
import app.chat.Place
import app.chat.Said
import app.chat.SharedItem
import app.chat.ScreenKey
import app.chat.Story
import app.chat.StoryName
import app.chat.SyncManager
import app.chat.TextItem
import app.chat.Tonight
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch

/*
 * The brain's pages as the navigation host (drawItem) calls them: a names list, one person's, thread's or place's
 * page, the profile (you, tastes, rhythms) and the day pages. Each reads the brain book on this device
 * (SyncManager.brainStore), whose writes the brain sync pushes. [portrait], [avatar] and [render] are the host's
 * layout values, which these pages don't need.
 */

private val shortDate: DateTimeFormatter get() = DateTimeFormatter.ofPattern("MMM d", Locale.getDefault())

/** The page a names list row opens: a person, a thread or a place by its file's name. */
fun createItem(dir: String, name: String): ScreenKey = when (dir) {
    "people" -> Person(name)
    "threads" -> LineItem(name)
    else -> Place(name)
}

/** The brain page a person, thread, place or bot (SelfPage) key reads; null for other keys. */
fun pagePathOf(key: ScreenKey): String? = when (key) {
    is Person -> "people/${key.name}.md"
    is LineItem -> "threads/${key.name}.md"
    is Place -> "places/${key.name}.md"
    // A bot's own page (mono://page/self/<bot>): what it keeps about itself, Mono's in mono.md.
    is app.chat.SelfPage -> if (key.slug == "mono") "mono.md" else "bots/${key.slug}.md"
    else -> null
}

/** The back label that the navigation hands a page as its title ("‹ Today"): a tap goes back through [back]. */
@Composable
private fun BackLabel(label: String, back: () -> Unit) {
    if (label.isNotEmpty()) AgentLinkSheet.drawTextLabel(label, TextStyle.label, Modifier.clickable(onClick = back).padding(vertical = 8.dp), PaperType.Ink2, verbatim = true)
}

/** Text with its `[[links]]`: a link opens its page through [open]. */
@Composable
private fun Spans(spans: List<*>, style: TextStyle, open: (ScreenKey) -> Unit, color: PaperType = PaperType.Ink) {
    FlowRow {
        for (span in spans) when (span) {
            is LinkItem -> AgentLinkSheet.drawTextLabel(span.label, style, Modifier.clickable { open(span.route) }, PaperType.Wet, verbatim = true)
            is TextItem -> AgentLinkSheet.drawTextLabel(span.value, style, color = color, verbatim = true)
        }
    }
}

/** "since Mar 5" from a page's since: (or started:) date; null without a date that parses. */
private fun sinceOf(front: Map<String, String>): String? =
    (front["since"] ?: front["started"])?.let { parseDate(it) }?.let { "since " + it.format(shortDate) }

/**
 * The names of one kind ([dir]: people, threads or places) that the brain keeps a page for, open ones first with
 * how many days each came up on, its one line and since when; closed ones (status: closed) after, faint. A row
 * opens the page through [composer].
 */
@Composable
fun showCategoryList(
    dir: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    val book by sync.brainStore.snapshots.collectAsState()
    val paths = remember(book, dir) { book.listPaths("$dir/").sortedBy { fileStem(it).lowercase() } }
    val pages = remember(book, dir) { paths.mapNotNull { book.page(it) } }
    val (closed, open) = pages.partition { it.front["status"] == "closed" }
    // Days each name came up on, by its link (people/bea).
    val counts = remember(book) { IndexBuilder.buildIndex(book, emptyList()).subjects.filterIsInstance<app.brain.DaySubject>().associate { it.link to it.days } }
    // The rows as the compiled page list (app.files2.WorksComposable) draws them: counts by name, the book's
    // snapshot in a state that it reads each page's one line and date from.
    val byName = remember(counts, dir) { HashMap(counts.filterKeys { it.startsWith("$dir/") }.mapKeys { it.key.removePrefix("$dir/") }) }
    val snapshot = remember { mutableStateOf(book) }.apply { value = book }
    val scheme = LocalBookPaperScheme.current
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { BackLabel(title, chatHost) }
        item { LongSparseCleaner.titleText(dir.replaceFirstChar { it.uppercase() }, Modifier.padding(bottom = 8.dp)) }
        item {
            Column(Modifier.fillMaxWidth()) {
                val rows = app.files2.WorksComposable(pages, open.map { it.path to fileStem(it.path) }, closed.map { it.path to fileStem(it.path) }, byName,
                    composer, dir, scheme, snapshot, shortDate, Localizer.localeOverride.value ?: Localizer.systemLocale.value)
                (rows as (Composer, Int) -> Any?)(currentComposer, 0)
            }
        }
    }
}

/** A line of a page: its text with links, and for a guess (`- ~ `) the two answers, "That's right" and "Not so". */
private fun LazyListScope.noteLines(lines: List<BrainLine>, path: String, heading: String, digest: DayDigest, sync: SyncManager, open: (ScreenKey) -> Unit) {
    itemsIndexed(lines, key = { i, it -> "$path#$heading#$i#${it.raw}" }) { _, line ->
        Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            Spans(digest.parseSpans(line.splitTimePrefix().second), TextStyle.body, open, if (line.isGuess) PaperType.Ink2 else PaperType.Ink)
            if (line.isGuess) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AttachmentPicker.TextChip("That's right", { sync.updateFieldValue(line.raw, path) }, dense = true)
                AttachmentPicker.TextChip("Not so", { sync.removeLine(line.raw, path) }, dense = true)
            }
        }
    }
}

/**
 * One person's, thread's or place's page ([key]): its one line and since when, each section's lines (a link opens
 * its page through [composer]; a guess can be kept or dropped), and the days it came up on (each opening that day
 * through [seenMarker]). "Talk about it" puts the page's link in Mono's composer and goes back ([chatHost]) to
 * Mono's river.
 */
@Composable
fun renderTaskDetail(
    key: ScreenKey,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    chatHost: () -> Unit,
    seenMarker: (String) -> Unit,
    report: (String) -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    val book by sync.brainStore.snapshots.collectAsState()
    val path = pagePathOf(key) ?: return
    val name = fileStem(path)
    val page = remember(book, path) { book.page(path) }
    val digest = remember(book) { DayDigest(book, false, null, null, LocalDate.now(), 4 or 8) }
    val today = LocalDate.now()
    val scheme = LocalBookPaperScheme.current
    val days = remember(book, path) {
        IndexBuilder.buildIndex(book, emptyList()).days.values.filterIsInstance<app.brain.DayFacts>()
            .filter { path.removeSuffix(".md") in it.links }.mapNotNull { parseDate(it.date) }.sortedDescending()
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { BackLabel(title, chatHost) }
        item { LongSparseCleaner.titleText(page?.title ?: name, Modifier.padding(bottom = 4.dp)) }
        if (page == null) {
            item { AgentLinkSheet.drawTextLabel("There's no page for $name yet.", TextStyle.caption, color = PaperType.Faint, verbatim = true) }
            return@LazyColumn
        }
        val line = listOfNotNull(page.front["oneline"]?.let { IndexBuilder.resolveLinks(it) }, sinceOf(page.front), page.front["status"]?.takeIf { it == "closed" }).joinToString(" · ")
        if (line.isNotEmpty()) item { AgentLinkSheet.drawTextLabel(line, TextStyle.caption, color = PaperType.Ink2, verbatim = true) }
        for (section in page.sections) {
            item(key = "h:" + section.heading) { AgentLinkSheet.drawTextLabel(section.heading, TextStyle.label, Modifier.padding(top = 12.dp), PaperType.Faint, verbatim = true) }
            noteLines(page.itemsInSection(section.heading), path, section.heading, digest, sync, composer)
        }
        if (days.isNotEmpty()) {
            item { AgentLinkSheet.drawTextLabel("Came up on", TextStyle.label, Modifier.padding(top = 12.dp), PaperType.Faint) }
            // Each day as the first commit's DaySummaryCard: its date, its lines that name this page, and Open that day
            // (seenMarker, the days back to it).
            items(days) { day ->
                Column { DaySummaryCard("days/$day", day, digest, name, today, scheme, shortDate, { back: Any? -> seenMarker(back.toString()) }).invoke(this, currentComposer, 0) }
            }
        }
        item {
            AttachmentPicker.TextChip("Talk about it", {
                sync.getRiver("mono").setTitle("[[${path.removeSuffix(".md")}]] ")
                sync.selectBot("mono")
                chatHost()
            }, Modifier.fillMaxWidth().padding(top = 12.dp))
        }
    }
}

/** The profile files and the sections each shows, (heading in the file, heading shown). */
private fun profileSections(tab: String, book: BookSnapshot): List<Pair<String, String>> {
    if (tab == "me") return listOf("硬事实" to "About you", "这几年" to "These years", "这阵子" to "Lately")
    return book.page("$tab.md")?.sections?.map { it.heading to it.heading }?.ifEmpty { null }
        ?: if (tab == "tastes") listOf("喜欢" to "Likes", "不喜欢" to "Dislikes") else listOf("平时" to "Rhythms")
}

/** The skeleton a profile file starts from when its first line is added. */
private fun profileTemplate(tab: String): String = when (tab) {
    "tastes" -> "---\nkind: tastes\n---\n## 喜欢\n## 不喜欢\n"
    "rhythms" -> "---\nkind: rhythms\n---\n## 平时\n"
    else -> "---\nkind: me\n---\n## 硬事实\n## 这几年\n## 这阵子\n## 正在走的线\n## 身边的人\n## 常去的地方\n"
}

/**
 * What Mono knows about you: the first commit's profile body (ProfileScreenContent mode 0: the You, Tastes and
 * Rhythms tabs over me.md, tastes.md, rhythms.md, the merge offer, manage and forget, "+ Add a line", on You the people
 * and places around you and the outbound rules, each opening its page through [composer]; [tab0] is the tab it opens
 * on). The name the account goes by heads it; on You, "How you’re reached" follows.
 */
@Composable
fun showAboutYou(
    portrait: Float,
    avatar: Float,
    sync: SyncManager,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
    seenMarker: (String) -> Unit,
    title: String,
    render: Boolean,
    tab0: String = "me",
) {
    val book by sync.brainStore.snapshots.collectAsState()
    // The profile's own states as the first commit's ProfileScreenContent (mode 0) holds them: the tab, the section
    // being added to, manage mode and its selection, the merge offer, the toast, the line marked and the draft.
    val section = rememberSaveable(tab0) { mutableStateOf(tab0) }
    val tab = section.value
    val editingSection = remember { mutableStateOf<String?>(null) }
    val managing = remember { mutableStateOf(false) }
    val selected = remember { mutableStateOf<Set<String>>(emptySet()) }
    val toast = remember { mutableStateOf<String?>(null) }
    val lineState = remember { mutableStateOf<String?>(null) }
    val draftLine = remember { mutableStateOf("") }
    val bookState = remember { mutableStateOf(book) }.apply { value = book }
    val digest = remember(book) { DayDigest(book, false, null, null, LocalDate.now(), 4 or 8) }
    val scheme = LocalBookPaperScheme.current
    val scope = rememberCoroutineScope()
    // The name the account goes by (GET …/account/profile), when the server gives one.
    val name by produceState<String?>(null) {
        value = (app.actions2.ApiFetchCoroutine(sync.messaging, 1).fetch()?.get("display_name") as? kotlinx.serialization.json.JsonPrimitive)?.content
    }
    // The server's offer to make several lines of this tab's file one (tastes and rhythms): its card answers it.
    val mergeOffer = remember(tab) { mutableStateOf<app.chat.MergeOffer?>(null) }
    val merging = remember(tab) { mutableStateOf(false) }
    LaunchedEffect(tab) { if (tab != "me") mergeOffer.value = sync.fetchMergeOffer(tab) }
    // The page's links: "people/<name>" and "places/<name>" open that page, "gate" the outbound rules.
    val onOpen: (String) -> Unit = { link -> if (link == "gate") composer(app.chat.OutboundRulesRoute) else digest.linkTarget(link)?.let(composer) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { BackLabel(title, chatHost) }
        item { LongSparseCleaner.titleText("About you", Modifier.padding(bottom = 8.dp)) }
        name?.let { item { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) } }
        item(key = "profile") {
            Column(Modifier.fillMaxWidth()) {
                ProfileScreenContent(scheme, onOpen, section, editingSection, managing, selected, mergeOffer, scope, sync, merging, toast,
                    bookState, chat.SourceNames(), lineState, { }, draftLine)()
            }
        }
        if (tab == "me") {
            // The row through the first commit's restart lambda of ListRow (app.talk.ListRowAction).
            item { app.talk.ListRowAction(null, "How you’re reached", false, true, false, { composer(app.chat.OwnReachRoute) }, 0, 0).invoke(currentComposer, 0) }
        }
    }
}

/**
 * The day pages. With [allDays] false, one day at a time from today (its brief, your lines, the stories done, what
 * was said, the guesses it made from the day and tonight's question, which can be answered or skipped), with
 * Earlier and Later; with [allDays] true, the overview of the days written (a week, a month or a year, see
 * [DaysCalendar]), a day opening its page here.
 */
@Composable
fun showDrawTaskSection(
    portrait: Float,
    avatar: Float,
    sync: SyncManager,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
    title: String,
    allDays: Boolean,
    render: Boolean,
) {
    val book by sync.brainStore.snapshots.collectAsState()
    val evening by sync.tonight.collectAsState()
    var list by rememberSaveable { mutableStateOf(allDays) }
    var back by rememberSaveable { mutableStateOf(0) }
    var answer by remember { mutableStateOf("") }
    var problem by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val today = LocalDate.now()
    val digest = remember(book) { DayDigest(book, false, null, null, today, 4 or 8) }
    LaunchedEffect(Unit) { sync.loadTonightCore() }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (list) {
            item { BackLabel(title, chatHost) }
            item { LongSparseCleaner.titleText("Days", Modifier.padding(bottom = 8.dp)) }
            // The days one by one, newest first, as drawItem's SharedItem sheet.
            item { AttachmentPicker.TextChip("List of days", { composer(SharedItem) }, dense = true) }
            item { DaysCalendar(book, today, sync, Period.Month) { back = it; list = false } }
            return@LazyColumn
        }
        val day = digest.loadDay(back)
        item { BackLabel(title, chatHost) }
        item { LongSparseCleaner.titleText(if (back == 0) "Today" else day.date.format(shortDate), null) }
        item { AgentLinkSheet.drawTextLabel("Day " + day.dayNumber, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        if (day.blocks.isEmpty()) item { AgentLinkSheet.drawTextLabel("Nothing written on this day.", TextStyle.caption, color = PaperType.Faint) }
        items(day.blocks.toList()) { block ->
            when (block) {
                is Brief -> Spans(block.spans, TextStyle.Lead, composer)
                is LocalMessage -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    block.senderLabel?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
                    AgentLinkSheet.drawTextLabel(block.text, TextStyle.body, Modifier.weight(1f), verbatim = true)
                    AgentLinkSheet.drawTextLabel("Remove", TextStyle.caption, Modifier.clickable { sync.removeLine(block.raw, block.path) }, PaperType.Faint)
                }
                is Story -> Row(Modifier.fillMaxWidth().clickable { composer(StoryName(block.title)) }, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AgentLinkSheet.drawTextLabel("Done", TextStyle.caption, color = PaperType.Faint)
                    AgentLinkSheet.drawTextLabel(block.title, TextStyle.body, Modifier.weight(1f), verbatim = true)
                    AgentLinkSheet.drawTextLabel(block.doneLabel, TextStyle.caption, color = PaperType.Faint, verbatim = true)
                }
                is Said -> Column {
                    block.partner?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
                    Spans(block.spans, TextStyle.body, composer)
                }
                is Guess -> Column {
                    AgentLinkSheet.drawTextLabel("A guess: " + block.text, TextStyle.body, color = PaperType.Ink2, verbatim = true)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        AttachmentPicker.TextChip("That's right", { PairActionTask(sync, block, 1).invoke() }, dense = true)
                        AttachmentPicker.TextChip("Not so", { PairActionTask(sync, block, 0).invoke() }, dense = true)
                    }
                }
                is Tonight -> Column(Modifier.padding(top = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    AgentLinkSheet.drawTextLabel("Tonight", TextStyle.label, color = PaperType.Faint)
                    AgentLinkSheet.drawTextLabel(block.question, TextStyle.body, verbatim = true)
                    block.reason?.let { Spans(it, TextStyle.caption, composer, PaperType.Ink2) }
                    val skipped = evening?.let { it.skipped && it.day == day.dateString } == true
                    when {
                        block.answer != null -> AgentLinkSheet.drawTextLabel(listOfNotNull(block.answerAt, block.answer).joinToString(" "), TextStyle.body, color = PaperType.Ink2, verbatim = true)
                        skipped -> AgentLinkSheet.drawTextLabel("Skipped tonight.", TextStyle.caption, color = PaperType.Faint)
                        back == 0 -> {
                            BasicTextField(answer, { answer = it; problem = null }, Modifier.fillMaxWidth().padding(vertical = 6.dp),
                                textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle)
                            problem?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Wet) }
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                AttachmentPicker.PrimaryButton("Keep", {
                                    scope.launch { if (sync.answerTonight(day.dateString, answer.trim())) answer = "" else problem = "That didn't go through. Try again?" }
                                }, enabled = answer.isNotBlank())
                                AttachmentPicker.SecondaryButton("Not tonight", { scope.launch { sync.skipTonight() } })
                            }
                        }
                    }
                }
            }
        }
        item {
            Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                AttachmentPicker.TextChip("‹ Earlier", { back += 1 }, dense = true)
                AttachmentPicker.TextChip("All days", { list = true }, dense = true)
                if (back > 0) AttachmentPicker.TextChip("Later ›", { back -= 1 }, dense = true)
            }
        }
    }
}

/** The matters waiting on a last step from you, each with what it asks; a row opens the matter's page. */
@Composable
fun showLastSteps(title: String, portrait: Float, avatar: Float, render: Boolean, sync: SyncManager, chatHost: () -> Unit, composer: (ScreenKey) -> Unit) {
    val matters by sync.matterList.collectAsState()
    var loaded by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        sync.refresh()
        loaded = true
    }
    val waiting = matters.filter { it.card != null && it.isActive() }
    val scheme = LocalBookPaperScheme.current
    val noScene = remember { mutableStateOf<String?>(null) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { BackLabel(title, chatHost) }
        item { LongSparseCleaner.titleText("Last steps", Modifier.padding(bottom = 8.dp)) }
        if (waiting.isEmpty()) item {
            AgentLinkSheet.drawTextLabel(if (loaded) "Nothing is waiting on a last step from you." else "Loading…", TextStyle.caption, color = PaperType.Faint)
        }
        // Each row is the first commit's matter-list row (SceneBindings' matterListItem): the matter's open web
        // takeover, else its own card; a row, its takeover's Open and its Dispute open the matter's page.
        val open = { m: Any -> if (m is app.model.Matter) composer(Matter(m.matterId)) }
        val row = matterListItem(waiting, sync, scheme, noScene, open, open)
        items(waiting.size, key = { waiting[it].matterId }) { i ->
            // The row's tap is the first commit's ValueProducerLambda (variant 1: the matter's route to composer).
            Box(Modifier.fillMaxWidth().clickable { ValueProducerLambda(composer, waiting[i], 1).invoke() }.padding(vertical = 6.dp)) { row(this@items, i) }
        }
    }
}

/**
 * A story done (StoryName: the done/ page titled [name], or named so): when it was done, its thread, the people
 * and places in it (each opening its page) and what it says.
 */
@Composable
fun showStory(name: String, title: String, portrait: Float, avatar: Float, render: Boolean, sync: SyncManager, chatHost: () -> Unit, composer: (ScreenKey) -> Unit) {
    val book by sync.brainStore.snapshots.collectAsState()
    val page = remember(book, name) { book.listPaths("done/").mapNotNull { book.page(it) }.firstOrNull { it.title == name || fileStem(it.path) == name } }
    val digest = remember(book) { DayDigest(book, false, null, null, LocalDate.now(), 4 or 8) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item { BackLabel(title, chatHost) }
        item { LongSparseCleaner.titleText(page?.title ?: name, Modifier.padding(bottom = 4.dp)) }
        if (page == null) {
            item { AgentLinkSheet.drawTextLabel("This story isn't in your book.", TextStyle.caption, color = PaperType.Faint) }
            return@LazyColumn
        }
        val done = page.front["date"]?.let { parseDate(it) }?.let { "Done · " + it.format(shortDate) }
        done?.let { item { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) } }
        val links = listOfNotNull(page.front["thread"]) + page.lists["people"].orEmpty() + page.lists["places"].orEmpty()
        if (links.isNotEmpty()) item { Spans(links.flatMap { digest.parseSpans("$it ") }, TextStyle.caption, composer) }
        val body = page.text.split("\n").let { all -> if (all.firstOrNull() == "---") all.drop(1).dropWhile { it != "---" }.drop(1) else all }
        items(body.filter { it.isNotBlank() && !it.startsWith("# ") }) { line ->
            if (line.startsWith("## ")) AgentLinkSheet.drawTextLabel(line.drop(3), TextStyle.label, Modifier.padding(top = 8.dp), PaperType.Faint, verbatim = true)
            else Spans(digest.parseSpans(line.removePrefix("- ")), TextStyle.body, composer)
        }
    }
}

/**
 * Taking your book with you (TakeRoute): what the book holds, and a copy of all of it made as one zip
 * (SyncManager.messaging's export, Mono-<time>.zip), which can then be shared to another app.
 */
@Composable
fun showTakePage(title: String, portrait: Float, avatar: Float, render: Boolean, sync: SyncManager, chatHost: () -> Unit) {
    val book by sync.brainStore.snapshots.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var made by remember { mutableStateOf<java.io.File?>(null) }
    var busy by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        BackLabel(title, chatHost)
        LongSparseCleaner.titleText("Take your book with you", null)
        AgentLinkSheet.drawTextLabel("Your book holds ${book.pages.size} pages: your days, the people, threads and places, what was done and what Mono knows about you. A copy puts them all in one zip.", TextStyle.body, verbatim = true)
        AttachmentPicker.PrimaryButton(if (busy) "Making the copy…" else "Make a copy", {
            busy = true
            scope.launch {
                made = runCatching { sync.messaging.l() }.getOrNull()
                failed = made == null
                busy = false
            }
        }, Modifier.fillMaxWidth(), enabled = !busy)
        if (failed) AgentLinkSheet.drawTextLabel("Couldn't make the copy right now. Try again?", TextStyle.caption, color = PaperType.Wet)
        made?.let { file ->
            AgentLinkSheet.drawTextLabel("Saved as ${file.name}", TextStyle.caption, color = PaperType.Ink2, verbatim = true)
            AttachmentPicker.SecondaryButton("Share it", {
                val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                val send = Intent(Intent.ACTION_SEND).setType("application/zip").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(Intent.createChooser(send, file.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }, Modifier.fillMaxWidth())
        }
    }
}

/**
 * The shelf (ShelfRoute): the books, Mono's own and each bot's (its page under bots/: the name it goes by and its
 * one line), the one in use marked. Taking a book switches to it (SyncManager.selectBot), runs the book switch's sync
 * (bookSyncCoroutine) in the services' scope and opens its river through [openRiver]. The group rivers follow (each
 * opens its river; Members changes them and Close group closes it), then Make a group (GroupEditor from the river in
 * use) and the closed groups (PageBlockLambda kind 3: what was said in one is still read in its river).
 */
@Composable
fun showShelf(title: String, portrait: Float, avatar: Float, render: Boolean, sync: SyncManager, chatHost: () -> Unit, openRiver: (String) -> Unit) {
    val book by sync.brainStore.snapshots.collectAsState()
    val selected by sync.selectedBotId.collectAsState()
    val context = LocalContext.current
    val groups = remember { mutableStateOf(app.chat.GroupsState()) }.apply { value = sync.groups.groupsFlow.collectAsState().value }
    var editing by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val books = remember(book) {
        listOf(Triple("mono", book.page("mono.md")?.title ?: "Mono", book.page("mono.md")?.front?.get("oneline"))) +
            book.listPaths("bots/").mapNotNull { book.page(it) }.map { p -> Triple(fileStem(p.path), p.front["name"] ?: p.title ?: fileStem(p.path), p.front["oneline"]) }
                .sortedBy { it.second.lowercase() }
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { BackLabel(title, chatHost) }
        item { LongSparseCleaner.titleText("Shelf", Modifier.padding(bottom = 8.dp)) }
        items(books, key = { it.first }) { (slug, name, line) ->
            Column(Modifier.fillMaxWidth()) {
                LongSparseCleaner.ListRow(null, name, selected = slug == selected) {
                    sync.selectBot(slug)
                    (context as? ai.pellaro.mono.MainActivity)?.let { activity -> sync.scope.launch { app.dispatch.bookSyncCoroutine(activity, slug) } }
                    openRiver(slug)
                }
                line?.let { AgentLinkSheet.drawTextLabel(IndexBuilder.resolveLinks(it), TextStyle.caption, Modifier.padding(start = 12.dp, bottom = 6.dp), PaperType.Faint, verbatim = true) }
            }
        }
        // The groups (GroupRepository): the one whose members are being chosen, or the river a new group starts from.
        item { AgentLinkSheet.drawTextLabel("Groups", TextStyle.label, Modifier.padding(top = 12.dp), PaperType.Faint) }
        items(groups.value.groups, key = { "group:" + it.id }) { group ->
            Column(Modifier.fillMaxWidth()) {
                LongSparseCleaner.ListRow(null, group.name.ifBlank { group.getMembers().joinToString(", ") }, selected = group.id == selected) {
                    sync.selectBot(group.id)
                    openRiver(group.id)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AttachmentPicker.TextChip("Members", { editing = group.id }, dense = true)
                    AttachmentPicker.TextChip("Close group", { scope.launch { sync.groups.deleteGroup(group.id) } }, dense = true)
                }
                GroupEditor(sync, group.id, if (editing == group.id) 1f else 0f, { }, { editing = null })
            }
        }
        item {
            Column(Modifier.fillMaxWidth()) {
                val from = selected.takeUnless { app.chat.ChatGroupParser.isGroupId(it) } ?: "mono"
                AttachmentPicker.TextChip("Make a group", { editing = from }, dense = true)
                GroupEditor(sync, from, if (editing == from) 1f else 0f, { made -> sync.selectBot(made.id); openRiver(made.id) }, { editing = null })
                PageBlockLambda(groups, { id: Any?, _: Any? -> sync.selectBot(id as String); openRiver(id) }, SyncManager.currentBotList(sync))
                    .invoke(this, currentComposer, 0)
            }
        }
    }
}
