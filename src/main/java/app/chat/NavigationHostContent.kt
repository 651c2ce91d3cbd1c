package app.chat

import android.app.Activity
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.actions.ScreenEntryContent
import app.actions2.SignedIn
import app.brain.BookSnapshot
import app.office.AgentLinkSheet
import app.overlay.DetailOverlay
import app.paint.BookPaperScheme
import app.paint.Springs
import app.paint.PaperKind
import app.paint.PaperType
import app.paint.TextStyle
import app.ui.HomeContent
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.hypot
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * What NavigationHost draws inside its box: the first commit's body for it, [SelectionToolbarContent] (the two-page
 * panel on a book spread or a fold, else the stack of [ShortcutHelper.ListContent], then an agent's ask over a scrim).
 * [onLink] opens a link outside the app, [onPaperChange] changes the book's paper, [onAccount] leaves the account
 * (the settings' way out); [padStart], [padEnd] and [showBanner] are the pages' layout values; [reduceMotion] is the
 * motion setting; [book] the brain's current book; [edgeStart], [minEdge] and [edgeEnd] the edge widths; [scheme]
 * the paper.
 */
fun NavigationHostContent(
    density: Density,
    activity: Activity?,
    onLink: ((Any?) -> Unit)?,
    nav: NavigationState,
    sync: SyncManager,
    paperKind: PaperKind,
    onPaperChange: (Any?) -> Unit,
    signedIn: SignedIn?,
    onAccount: (() -> Unit)?,
    padStart: Float,
    padEnd: Float,
    showBanner: Boolean,
    scope: CoroutineScope,
    reduceMotion: Boolean,
    book: State<BookSnapshot?>,
    view: View,
    edgeStart: Float,
    minEdge: Dp,
    edgeEnd: Float,
    scheme: BookPaperScheme,
): @Composable BoxWithConstraintsScope.() -> Unit {
    val body = SelectionToolbarContent(
        density, activity, onLink, nav, sync, paperKind, onPaperChange, signedIn, onAccount, padStart, padEnd, showBanner,
        scope, reduceMotion, book, view, edgeStart, minEdge.value, edgeEnd, scheme,
    )
    return { body.invoke(this, currentComposer, 0) }
}

/**
 * The stack layout (the first commit's [ShortcutHelper.ListContent]), from the bottom up: the home, the pages of
 * [nav]'s stack (the top one, and the one beneath while the top slides away), the talk over them, and a short notice
 * of a page's report. [openLayer] opens a page above the others; [back] takes the top one off; [jumpToBook] goes back
 * to a day; [dispatch] takes an entry off the stack; [width] and [height] are the box's size in px.
 */
@Composable
internal fun StackListContent(
    nav: NavigationState,
    sync: SyncManager,
    width: Float,
    height: Float,
    paperKind: PaperKind,
    onPaperChange: (Any?) -> Unit,
    signedIn: SignedIn?,
    onLink: ((Any?) -> Unit)?,
    onAccount: (() -> Unit)?,
    padStart: Float,
    padEnd: Float,
    showBanner: Boolean,
    openLayer: (Any?, Any?) -> Unit,
    jumpToBook: (Any?) -> Unit,
    dispatch: (Any?, Any?) -> Unit,
    back: () -> Unit,
) = Box(Modifier.fillMaxSize()) {
    val scheme = Springs.fastSpring.current
    val link: (Any?) -> Unit = onLink ?: {}
    // Back to the day [value] (days ago, or a yyyy-MM-dd date, as such or as its page "days/<date>"): the day jump
    // takes the days ago; anything else (0) only closes the pages.
    val jumpToDay: (Any?) -> Unit = remember(jumpToBook) {
        { value ->
            val days = when (value) {
                is Number -> value.toInt()
                is String -> value.removePrefix("days/").let { day -> day.toIntOrNull() ?: runCatching { ChronoUnit.DAYS.between(LocalDate.parse(day), LocalDate.now()).toInt() }.getOrNull() }
                else -> null
            }
            jumpToBook(days ?: 0)
        }
    }
    val notice = remember { mutableStateOf<String?>(null) }
    // A page's report: its follow-up runs when it gives one; a plain report shows as a notice.
    val report: (Any?, Any?, Any?) -> Unit = remember(notice) {
        { text, detail, action ->
            if (action is Function0<*>) action() else notice.value = listOfNotNull(text, detail).joinToString(" · ")
        }
    }

    val pages = nav.stack.filter { it.destination is Page }
    val top = pages.lastOrNull()
    val shown = when {
        top == null -> emptyList()
        top.offset >= 1f -> listOf(top)
        else -> pages.takeLast(2)
    }
    if (shown.size < 2 && (top == null || top.offset < 1f)) {
        HomeContent(
            padStart, padEnd, showBanner, paperKind, sync, onPaperChange, back, { openLayer(it, false) }, jumpToDay,
            { bot -> (bot as? String)?.let(sync::selectBot) }, back, { openLayer(it, true) },
        )
    }
    for (entry in shown) {
        key(entry.id) {
            Box(
                Modifier.fillMaxSize()
                    .offset { IntOffset(((1f - entry.offset) * width).roundToInt(), 0) }
                    .background(scheme.color(PaperType.Paper))
            ) {
                ScreenEntryContent(
                    entry, nav, sync, paperKind, onPaperChange, signedIn, link, onAccount ?: {}, padStart, padEnd,
                    showBanner, back, openLayer, jumpToDay, report,
                )
            }
        }
    }

    val talk = nav.stack.lastOrNull { it.destination is Talk }
    if (talk != null) {
        val bot by sync.selectedBotId.collectAsState()
        DetailOverlay(
            talk.offset, (talk.destination as Talk).origin, hypot(width, height), bot, bot, padStart, padEnd, sync,
            { openLayer(it, false) }, back, { dispatch(talk) {} },
        )
    }

    notice.value?.let { text ->
        LaunchedEffect(text) {
            delay(4000)
            notice.value = null
        }
        Box(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(start = 22.dp, end = 22.dp, bottom = 88.dp).background(scheme.color(PaperType.Sheet)).padding(12.dp)) {
            AgentLinkSheet.drawTextLabel(text, TextStyle.caption, verbatim = true)
        }
    }
}
