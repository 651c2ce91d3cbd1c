package app.actions

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import app.actions2.SignedIn
import app.chat.HapticTarget
import app.chat.ListContent
import app.chat.NavigationState
import app.chat.Page
import app.chat.SyncManager
import app.explore.ShortcutHelper
import app.paint.PaperKind

/**
 * One page of the stack: [entry]'s route drawn by drawItem, titled with [s]'s back label; [entry]'s flag (the one
 * its opener passed) is drawItem's selected. [onHome] goes back;
 * [onEvent] opens a destination (a page key as a Page) above it; [onOpen] moves to a day; [onNavigate] is the
 * page's report; [onSelect] changes the paper; [onBotAction] opens a link; [onBack] leaves the account.
 */
@Composable
fun ScreenEntryContent(
    entry: HapticTarget,
    s: NavigationState,
    syncManager: SyncManager,
    androidPaperDriver: PaperKind,
    onSelect: (Any?) -> Unit,
    pageController: SignedIn?,
    onBotAction: (Any?) -> Unit,
    onBack: () -> Unit,
    verdictPerRowDetailItem: Float,
    macContentEntryCapSp: Float,
    interactive: Boolean,
    onHome: () -> Unit,
    onEvent: (Any?, Any?) -> Unit,
    onOpen: (Any?) -> Unit,
    onNavigate: (Any?, Any?, Any?) -> Unit,
) {
    // A bot's river (mono://page/bot/<id>) is the chat entry that renderItemContent draws; Back and Close go home.
    val route = (entry.destination as Page).route
    if (route is app.chat.BotKey) {
        // Dragged down, the pane follows the finger; let go past a third of its height (or flung faster than 1000 dp/s)
        // it goes as Back does (dismissPanel, the built selectItem), else it settles back.
        val dragY = remember(entry.id) { mutableFloatStateOf(0f) }
        val onDrag: (Any?, Any?) -> Any? = remember(dragY) { { y, _ -> dragY.floatValue = y as Float } }
        val onDragEnd: (Any?, Any?, Any?) -> Any? = remember(dragY, onHome) {
            { y, v, h -> if (y as Float > (h as Float) / 3 || v as Float > 1000f) onHome() else dragY.floatValue = 0f }
        }
        Box(Modifier.offset { IntOffset(0, dragY.floatValue.roundToInt()) }) {
            ShortcutHelper.renderItemContent(entry, syncManager, macContentEntryCapSp, route.id, onEvent, onEvent, onHome, onHome,
                onOpen, onHome, onOpen, onOpen, onDrag, onDragEnd, onHome)
        }
        return
    }
    // drawItem through the first commit's restart lambda of it (app.chat.ListContent).
    ListContent(
        entry.destination.route, s.getTag(), entry.dismissed, syncManager, androidPaperDriver, onSelect,
        pageController, onBotAction, onBack, verdictPerRowDetailItem, macContentEntryCapSp, interactive, onHome,
        { key: Any? -> onEvent(Page(key as app.chat.ScreenKey), false) }, onOpen, onNavigate,
        // The drawers these open (the portrait's, the hand-to sheet, the photo picker) are not drawn by this shell,
        // and no page calls them.
        {}, { _: Any? -> }, {}, 0, 0, 0,
    ).invoke(currentComposer, 0)
}
