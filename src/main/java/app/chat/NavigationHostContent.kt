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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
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
import app.paint.PaperKind
import app.paint.PaperType
import app.paint.TextStyle
import app.ui.AccessRequestDialog
import app.ui.HomeContent
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.hypot
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * What NavigationHost draws inside its box, from the bottom up: the home, the pages of [nav]'s stack (the top one,
 * and the one beneath while the top slides away), the talk over them, and a short notice of a page's report.
 * A page opens another above it through [nav]'s push; back pops the top page.
 *
 * [onLink] opens a link outside the app, [onPaperChange] changes the book's paper, [onAccount] leaves the account
 * (the settings' way out). [padStart], [padEnd] and [showBanner] are handed to the pages as their layout values;
 * [reduceMotion] is the motion setting; [book] the brain's current book, [scheme] its paper.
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
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val width = with(density) { constraints.maxWidth.toDp().value }
    val height = with(density) { constraints.maxHeight.toDp().value }
    LaunchedEffect(constraints.maxWidth) { nav.width.floatValue = constraints.maxWidth.toFloat() }
    // Opens a destination above the others; the flag is kept on its entry.
    val openLayer: (Any?, Any?) -> Unit = remember(nav) { { dest, flag -> (dest as? Expirable)?.let { nav.push(it, flag == true, 1f) } } }
    val back: () -> Unit = remember(nav, view, scope, reduceMotion) { { backOne(nav, view, scope, reduceMotion) } }
    val link: (Any?) -> Unit = onLink ?: {}
    // Back to the day [value] (days ago, or a yyyy-MM-dd date, as such or as its page "days/<date>"): the pages close and the days move there.
    val jumpToDay: (Any?) -> Unit = remember(nav) {
        { value ->
            val days = when (value) {
                is Number -> value.toInt()
                is String -> value.removePrefix("days/").let { day -> day.toIntOrNull() ?: runCatching { ChronoUnit.DAYS.between(LocalDate.parse(day), LocalDate.now()).toInt() }.getOrNull() }
                else -> null
            }
            nav.clear()
            if (days != null && days > 0) nav.setIndex(days)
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
                    .offset { IntOffset(((1f - entry.offset) * constraints.maxWidth).roundToInt(), 0) }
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
            { openLayer(it, false) }, back, { nav.stack.removeAll { it.id == talk.id } },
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

    // An agent's ask comes up over everything, as the first commit's shell shows it: the first ask the connections
    // hold, over a scrim that takes the taps; a gate page answers asks itself, so none comes up over one.
    val connections by sync.connectionRepository.state.collectAsState()
    val ask = connections.asks.firstOrNull()
    if (ask != null && (top?.destination as? Page)?.route !is Gate) {
        Box(
            Modifier.fillMaxSize().background(scheme.color(PaperType.Scrim))
                .pointerInput(Unit, PointerInputHandlerHolder.INSTANCE)
                .padding(start = 22.dp, end = 22.dp, top = 80.dp)
        ) {
            AccessRequestDialog(ask, sync)
        }
    }
}
