package app.ui

import android.net.ConnectivityManager
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.brain.Day
import app.brain.DigestBuilder
import app.brain.PageRoute
import app.brain.SearchHit
import app.chat.FileDetail
import app.chat.ScreenKey
import app.chat.SeenMarker
import app.chat.SyncManager
import app.files2.BookFile
import app.paint.LocalBookPaperScheme

/**
 * The search page over the book (drawer Search, D24), drawn by [SearchScreen]: the words typed find people, threads
 * and places, days, the shelf and what Mono knows (DigestBuilder.buildEntries), listed by group in the groups' order;
 * with no words it lists the three most recent files. A hit opens its page through [composer] (a day's the days
 * page), a file its file page. Cancel clears the words and goes back through [chatHost].
 */
@Composable
fun SearchPage(title: String, sync: SyncManager, chatHost: () -> Unit, composer: (ScreenKey) -> Unit) {
    val book by sync.brainStore.snapshots.collectAsState()
    val query = rememberSaveable { mutableStateOf("") }
    val expanded = remember { mutableStateOf(true) }
    val results = remember(query.value, book) { DigestBuilder.buildEntries(query.value, book, "Mono").filterIsInstance<SearchHit>() }
    val recent = sync.fileRepository.fileState.collectAsState()
    val context = LocalContext.current
    val online = remember { mutableStateOf(context.getSystemService(ConnectivityManager::class.java)?.activeNetwork != null) }
    LaunchedEffect(Unit) { sync.fileRepository.refreshLists() }
    // The overlay closes after Cancel and after a pick; only Cancel goes back, a pick's page stays open.
    val picked = remember { booleanArrayOf(false) }
    LaunchedEffect(expanded.value) {
        if (!expanded.value) {
            if (!picked[0]) chatHost()
            picked[0] = false
            expanded.value = true
        }
    }
    val screen = SearchScreen(
        LocalBookPaperScheme.current, 0f, 0f, expanded, query, results, online, recent,
        { file: BookFile -> picked[0] = true; composer(FileDetail(file.id)) },
        { hit: SearchHit -> picked[0] = true; open(hit, composer) },
    )
    @Suppress("UNCHECKED_CAST")
    Column(Modifier.fillMaxSize(), content = screen as @Composable ColumnScope.() -> Unit)
}

/** A hit's page: the page its route names, or the days for a day. */
private fun open(hit: SearchHit, composer: (ScreenKey) -> Unit) {
    when (val target = hit.target) {
        is PageRoute -> composer(target.route)
        is Day -> composer(SeenMarker)
    }
}
