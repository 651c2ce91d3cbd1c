package app.explore

import android.content.Context
import android.content.pm.ShortcutManager
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.colors.toneColor
import app.feed.Authors
import app.feed.Following
import app.feed.Hubs
import app.feed.LibraryRepository
import app.feed.Picks
import app.feed.Stories
import app.header.Header
import app.paint.BookPaperScheme
import app.paint.LocalPalette
import app.paint.TypeStyle
import app.text.Label
import java.util.Collections

object ShortcutHelper {

    /**
     * Volatile so a value written on one thread is seen by reads on another; JvmField exposes it
     * as a plain static field to Java callers.
     */
    @Volatile
    @JvmField
    var registry: Registry? = null

    /**
     * The Explore screen: a header, a scrolling column of library sections that the
     * tag row filters, and a bottom overlay pinned over the column.
     */
    @JvmStatic
    @Composable
    fun ExploreContent(
        headerTitle: String,
        topPadding: Dp,
        bottomPadding: Dp,
        showOverlay: Boolean,
        libraryRepository: LibraryRepository,
        onHeaderClick: () -> Unit,
        onOpen: (Any) -> Unit
    ) {
        val palette = LocalPalette.current
        // Reading homeState.value below recomposes the screen whenever the repository publishes a
        // new home.
        val homeState = libraryRepository.home.collectAsState()
        // Null means no tag is chosen. The state survives recomposition but not recreation of the
        // screen.
        var selectedTag by remember { mutableStateOf<String?>(null) }
        // Keyed on Unit, so refresh runs once when the screen enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) { libraryRepository.refresh() }

        Box(Modifier.fillMaxSize().background(toneColor(palette, BookPaperScheme.Paper))) {
            Column(
                Modifier.fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = palette.margin)
                    .padding(top = topPadding + 10.dp, bottom = 84.dp + bottomPadding)
            ) {
                Header(headerTitle, onHeaderClick)
                Spacer(Modifier.height(10.dp))
                Label("Explore", TypeStyle.Display, tone = BookPaperScheme.Ink)
                Label(
                    "Days other people lived. Borrow one.",
                    TypeStyle.Lead,
                    modifier = Modifier.padding(top = 4.dp),
                    tone = BookPaperScheme.Faint
                )

                val home = homeState.value
                // A missing home, or one without content, shows the placeholder text instead of
                // any sections.
                if (home != null && home.hasContent) {
                    // The 24dp spacer comes before the type check, so a section that renders
                    // nothing after filtering still leaves its gap.
                    home.blocks.forEach { section ->
                        Spacer(Modifier.height(24.dp))
                        when (section) {
                            is Hubs -> {
                                // Each horizontal row remembers its own scroll state, so scrolling
                                // the tags does not move the Makers row.
                                Row(
                                    Modifier.horizontalScroll(rememberScrollState()),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                                ) {
                                    // The "All" chip is selected exactly when no tag is chosen,
                                    // and tapping it clears the filter.
                                    TagChip("All", selectedTag == null, onClick = { selectedTag = null })
                                    // Chips match on the key; only the label is shown.
                                    section.tags.forEach { (key, label) ->
                                        TagChip(label, selectedTag == key, onClick = { selectedTag = key })
                                    }
                                }
                            }
                            is Picks -> {
                                // Filtering by the selected tag applies to Picks, Following and
                                // Stories; a null tag means "All".
                                val stories = filterByTag(selectedTag, section.stories)
                                // If the tag leaves no stories, the whole section is skipped,
                                // including its title.
                                if (stories.isNotEmpty()) {
                                    if (section.title.isNotEmpty()) {
                                        Label(
                                            section.title,
                                            TypeStyle.Heading,
                                            modifier = Modifier.padding(bottom = 10.dp),
                                            tone = BookPaperScheme.Faint
                                        )
                                    }
                                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                                        stories.forEach { story ->
                                            StoryRow(story, libraryRepository, onClick = { onOpen(story) })
                                        }
                                    }
                                }
                            }
                            is Following -> {
                                val stories = filterByTag(selectedTag, section.stories)
                                if (stories.isNotEmpty()) {
                                    Row(
                                        Modifier.fillMaxWidth().padding(bottom = 10.dp),
                                        horizontalArrangement = Arrangement.SpaceBetween
                                    ) {
                                        Label("From people you follow", TypeStyle.Heading, tone = BookPaperScheme.Faint)
                                        // Sum of the new-story counts over everyone followed.
                                        val newCount = home.followed.sumOf { it.third.toInt() }
                                        if (newCount > 0) {
                                            Label("$newCount new", TypeStyle.Badge, tone = BookPaperScheme.Wet)
                                        }
                                    }
                                    // A lone story gets a full row; two or more go into a shelf.
                                    if (stories.size == 1) {
                                        StoryRow(stories[0], libraryRepository, onClick = { onOpen(stories[0]) })
                                    } else {
                                        StoryShelf(stories, libraryRepository, onClick = { story -> onOpen(story) })
                                    }
                                }
                            }
                            is Authors -> {
                                // Makers is never tag-filtered; its heading shows even when the
                                // authors list is empty.
                                Label(
                                    "Makers",
                                    TypeStyle.Heading,
                                    modifier = Modifier.padding(bottom = 10.dp),
                                    tone = BookPaperScheme.Faint
                                )
                                Row(
                                    Modifier.horizontalScroll(rememberScrollState()),
                                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                                ) {
                                    section.authors.forEach { author ->
                                        AuthorChip(author.name, author.slug, libraryRepository, onClick = { onOpen(author) })
                                    }
                                }
                            }
                            is Stories -> {
                                val stories = filterByTag(selectedTag, section.stories)
                                if (stories.isNotEmpty()) {
                                    val label = section.label
                                    if (label != null) {
                                        Label(
                                            label,
                                            TypeStyle.Heading,
                                            modifier = Modifier.padding(bottom = 10.dp),
                                            tone = BookPaperScheme.Faint
                                        )
                                    }
                                    if (stories.size == 1) {
                                        StoryRow(stories[0], libraryRepository, onClick = { onOpen(stories[0]) })
                                    } else {
                                        StoryShelf(stories, libraryRepository, onClick = { story -> onOpen(story) })
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Label(
                        "Nothing here yet.",
                        TypeStyle.Body,
                        modifier = Modifier.padding(top = 36.dp),
                        tone = BookPaperScheme.Faint
                    )
                }
            }
            // Declared after the Column, so within the Box it draws on top of the scrolling
            // content.
            BottomOverlay(bottomPadding, showOverlay, Modifier.align(Alignment.BottomCenter))
        }
    }

    /** Reports a use of the shortcut to the system, then to the registered shortcut listeners. */
    @JvmStatic
    fun reportShortcutUsed(context: Context, shortcutId: String) {
        // The system is told of the use before any registered listener is looked at.
        context.getSystemService(ShortcutManager::class.java).reportShortcutUsed(shortcutId)
        val listeners = (shortcutListeners(context) as ArrayList<*>).iterator()
        if (!listeners.hasNext()) {
            return
        }
        if (listeners.next() == null) {
            Collections.singletonList(shortcutId)
            throw NullPointerException()
        }
        com.google.crypto.tink.streamingaead.a_2.a()
    }

}
