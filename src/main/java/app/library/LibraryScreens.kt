package app.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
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
import androidx.compose.ui.unit.dp
import app.chat.LibraryAuthor as AuthorPage
import app.chat.Reader
import app.chat.ReaderBook
import app.chat.ScreenKey
import app.chat.SyncManager
import app.chat.Work
import app.chat.WorksHome
import app.chat.WorksItem
import app.feed.Authors
import app.feed.Day
import app.feed.Following
import app.feed.Found
import app.feed.Hubs
import app.feed.LibraryAuthor
import app.feed.LibraryAuthorChip
import app.feed.LibraryHome
import app.feed.LibraryRepository
import app.feed.LibraryStory
import app.feed.LibraryStoryCard
import app.feed.LookupFailed
import app.feed.LookupResult
import app.feed.NotFound
import app.feed.Picks
import app.feed.Stop
import app.feed.Stories
import app.feed.StoryClickAction
import app.explore.ShortcutHelper
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle
import app.work.WorkRepository
import app.state.AppState
import kotlinx.coroutines.launch

/*
 * The library's pages that the navigation host (drawItem) draws: the library home, one story with its
 * follow-along, one author with follow, and the reader (every story, one story to read, and what the
 * reader's agent picked). [portrait], [avatar] and [render] are the host's layout values, which these
 * pages don't need; [daos] (open a link) is a shared callback none of them uses.
 */

/**
 * The library home (drawItem's LibraryHome): the first commit's Explore screen
 * ([ShortcutHelper.ExploreContent]) over [sync]'s library, under [title] with back ([chatHost]); a story
 * opens its page, a maker theirs. Below it, "Read" leads to the reader.
 */
@Composable
fun LibraryScreen(
    portrait: Float,
    avatar: Float,
    sync: SyncManager,
    chatHost: () -> Unit,
    daos: (String) -> Unit,
    composer: (ScreenKey) -> Unit,
    title: String,
    render: Boolean,
) {
    Column(Modifier.fillMaxSize()) {
        Box(Modifier.weight(1f)) {
            ShortcutHelper.ExploreContent(title, portrait.dp, avatar.dp, render, sync.libraryRepository, chatHost) { opened ->
                when (opened) {
                    is LibraryStoryCard -> StoryClickAction(composer, opened, 0).invoke()
                    is LibraryAuthorChip -> composer(AuthorPage(opened.id))
                }
            }
        }
        LongSparseCleaner.ListRow(ButtonVariant.ListDots, "Read", onTap = { composer(Reader) })
    }
}

/**
 * One story of the library (drawItem's ChatLibraryStory): the first commit's story screen
 * ([ShortcutHelper.storyDetail]: its place, days and stops, its author (a link to their page), and Follow
 * along, which starts a run and goes back to the river of the bot that runs it). Below it, once the story is
 * found, one's own story leads to its works page in [workRepository]; anyone else's offers the buyer's form to its maker.
 */
@Composable
fun LibraryStoryScreen(
    storyId: String,
    authorId: String?,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    workRepository: WorkRepository,
    sync: SyncManager,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
    onRename: (String, String) -> Unit,
) {
    val desk by workRepository.stateFlow.collectAsState()
    val appState = remember(sync, storyId) { AppState(sync.libraryRepository) }
    Column(Modifier.fillMaxSize()) {
        Box(Modifier.weight(1f)) {
            ShortcutHelper.storyDetail(
                storyId, title, portrait, avatar, render, appState, chatHost,
                { card -> composer(AuthorPage(authorId ?: card.authorId)) },
                { _, bot ->
                    sync.selectBot(bot ?: "mono")
                    chatHost()
                },
            )
        }
        val own = desk.home?.works?.firstOrNull { it.id == storyId || it.storyId == storyId }
        // Only a story that is there offers its maker's form or its works page.
        if (appState.story != null) Column(Modifier.padding(horizontal = 16.dp)) {
            if (own != null) {
                LongSparseCleaner.ListRow(ButtonVariant.ListDots, "Manage this work", onTap = { composer(WorksItem(Work(own.id))) })
            } else {
                buyerForm(storyId, workRepository)
            }
        }
    }
}

/**
 * One author of the library (drawItem's ChatLibraryAuthor): the first commit's maker page
 * ([ShortcutHelper.makerDetail]: who they are, Follow or Following, and their works, each opening its story;
 * one's own page leads to the works desk instead of Follow).
 */
@Composable
fun LibraryAuthorScreen(
    authorId: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    sync: SyncManager,
    daos: (String) -> Unit,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    ShortcutHelper.makerDetail(authorId, title, portrait.dp, avatar.dp, render, sync.libraryRepository, sync.workRepository, chatHost) { id ->
        composer(if (id == null) WorksItem(WorksHome) else app.chat.LibraryStory(id))
    }
}

/** The reader (drawItem's Reader): every story of [repository]'s library once, each opening to be read. */
@Composable
fun ReaderScreen(
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: LibraryRepository,
    daos: (String) -> Unit,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    val home by repository.home.collectAsState()
    LaunchedEffect(repository) { repository.refresh() }
    libraryPage(title) {
        val cards = allCards(home)
        if (cards.isEmpty()) item { faint(if (home == null) "Loading…" else "Nothing to read yet.") }
        items(cards, key = { it.id }) { card -> storyRow(card, repository) { composer(ReaderBook(card.id)) } }
    }
}

/**
 * The reader's agent (drawItem's ReaderAgent): what it picked in [repository]'s library, and the makers
 * one follows that have something new.
 */
@Composable
fun ReaderAgentScreen(
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: LibraryRepository,
    chatHost: () -> Unit,
) {
    val home by repository.home.collectAsState()
    LaunchedEffect(repository) { repository.refresh() }
    libraryPage(title) {
        val feed = home
        val picks = feed?.getSections().orEmpty().filter { it is Picks || it is Following }.flatMap { sectionCards(it).second }.distinctBy { it.id }
        val news = feed?.getNewFrom().orEmpty().map { it as Triple<*, *, *> }
        if (picks.isEmpty() && news.isEmpty()) item { faint(if (feed == null) "Loading…" else "Nothing picked yet.") }
        if (picks.isNotEmpty()) item { heading("Picked for you") }
        items(picks, key = { "p:" + it.id }) { card -> storyRow(card, repository, null) }
        if (news.isNotEmpty()) item { heading("New from people you follow") }
        items(news, key = { "n:" + it.first }) { (_, name, count) -> AgentLinkSheet.drawTextLabel("$name · $count new", TextStyle.body, verbatim = true) }
    }
}

/** One story to read (drawItem's ReaderBook): the story [id] of [repository]'s library, day by day. */
@Composable
fun ReaderBookScreen(
    id: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: LibraryRepository,
    chatHost: () -> Unit,
) {
    var retry by remember(id) { mutableIntStateOf(0) }
    val lookup by produceState<LookupResult?>(null, id, retry) { value = repository.fetchStory(id) }
    libraryPage(title) {
        val story = (lookup as? Found)?.value as? LibraryStory
        if (story == null) {
            lookupNote(lookup) { retry++ }
            return@libraryPage
        }
        item { AgentLinkSheet.drawTextLabel(story.card.title, TextStyle.heading, verbatim = true) }
        item { faint("by " + story.card.authorName) }
        storyDays(story)
    }
}

/** The frame of a library page: its title, then [content]. */
@Composable
private fun libraryPage(title: String, content: LazyListScope.() -> Unit) {
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        content()
    }
}

/** What a lookup that found nothing shows: gone, unreachable (with Try again, [onRetry]) or still loading. */
private fun LazyListScope.lookupNote(lookup: LookupResult?, onRetry: () -> Unit) {
    when (lookup) {
        NotFound -> item { faint("This isn't in the library anymore.") }
        LookupFailed -> {
            item { faint("Couldn't reach the library right now.") }
            item { AttachmentPicker.tappableLabel("Try again", onRetry) }
        }
        else -> item { faint("Loading…") }
    }
}

/** A story's place and its days, each with its stops. */
private fun LazyListScope.storyDays(story: LibraryStory) {
    val card = story.card
    val where = listOfNotNull(card.place.ifBlank { null }, card.length.ifBlank { null }, story.livedIn).joinToString(" · ")
    if (where.isNotEmpty()) item { faint(where) }
    for ((index, day) in story.days.map { it as Day }.withIndex()) {
        item(key = "day:$index") { heading(day.title.ifBlank { "Day ${index + 1}" }) }
        items(day.getStops().map { it as Stop }) { stop ->
            val line = listOf(stop.time, stop.text).filter { it.isNotBlank() }.joinToString("  ")
            AgentLinkSheet.drawTextLabel(line, TextStyle.body, verbatim = true)
            if (stop.hint.isNotBlank()) faint(stop.hint)
        }
    }
}

/** A story card as a row: its cover (loaded through [repository]'s image cache), title and author. */
@Composable
private fun storyRow(card: LibraryStoryCard, repository: LibraryRepository, onOpen: (() -> Unit)?) {
    card.cover?.let { ShortcutHelper.showImage(it, repository, 120f) }
    val line = card.title.ifBlank { "Untitled" } + if (card.authorName.isNotBlank()) " · " + card.authorName else ""
    if (onOpen != null) LongSparseCleaner.ListRow(null, line, onTap = onOpen)
    else AgentLinkSheet.drawTextLabel(line, TextStyle.body, verbatim = true)
}

/** A story section's heading and cards (Picks, Following, Stories); none for the others. */
private fun sectionCards(section: Any?): Pair<String?, List<LibraryStoryCard>> = when (section) {
    is Picks -> section.title to section.cards.map { it as LibraryStoryCard }
    is Following -> "From people you follow" to section.cards.map { it as LibraryStoryCard }
    is Stories -> section.title to section.cards.map { it as LibraryStoryCard }
    else -> null to emptyList()
}

/** Every story card of [home], once each, in the feed's order. */
private fun allCards(home: LibraryHome?): List<LibraryStoryCard> =
    home?.getSections().orEmpty().flatMap { sectionCards(it).second }.distinctBy { it.id }

/**
 * The buyer's form to a story's maker, sent through the works desk ([WorkRepository.submitForm]): what they
 * would like, how to reach them, and the work it is about ([workId]); Send waits for the first.
 */
@Composable
private fun buyerForm(workId: String, repository: WorkRepository) {
    val scope = rememberCoroutineScope()
    var wish by remember(workId) { mutableStateOf("") }
    var reach by remember(workId) { mutableStateOf("") }
    var sent by remember(workId) { mutableStateOf<Boolean?>(null) }
    val style = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle
    Column(Modifier.fillMaxWidth().padding(top = 12.dp)) {
        AgentLinkSheet.drawTextLabel("Ask the maker", TextStyle.label)
        AgentLinkSheet.drawTextLabel("What would you like?", TextStyle.caption, color = PaperType.Faint)
        BasicTextField(value = wish, onValueChange = { wish = it; sent = null }, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), textStyle = style)
        AgentLinkSheet.drawTextLabel("How can they reach you?", TextStyle.caption, color = PaperType.Faint)
        BasicTextField(value = reach, onValueChange = { reach = it; sent = null }, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), textStyle = style)
        AttachmentPicker.SecondaryButton("Send", {
            scope.launch { sent = repository.submitForm(wish.trim(), reach.trim(), workId).also { if (it) wish = "" } }
        }, Modifier.fillMaxWidth(), enabled = wish.isNotBlank())
        sent?.let { faint(if (it) "Sent to the maker." else "That didn't go through. Try once more.") }
    }
}

@Composable
private fun heading(text: String) = AgentLinkSheet.drawTextLabel(text, TextStyle.label, Modifier.padding(top = 12.dp), PaperType.Faint, verbatim = true)

@Composable
private fun faint(text: String) = AgentLinkSheet.drawTextLabel(text, TextStyle.caption, Modifier.padding(vertical = 4.dp), PaperType.Faint)
