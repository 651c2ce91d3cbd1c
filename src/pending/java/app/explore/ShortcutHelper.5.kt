package app.explore

import android.view.View
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import app.actions.BotKind
import app.actions.ChatKind
import app.actions.DetailKind
import app.actions.FullScreenCamera
import app.actions.FullScreenEditor
import app.actions.FullScreenViewer
import app.actions.HomeKind
import app.chat.NavigationState
import app.actions.RiverBotPage
import app.actions.Screen
import app.actions.ScreenEntryContent
import app.actions.ScreenKind
import app.actions.StackLayerContent
import app.chat.SyncManager
import app.actions.botDragHandler
import app.actions.botPanelCloseCallback
import app.actions.botPanelItemCallback
import app.actions.botPanelOpenCallback
import app.actions.botSheetPickCallback
import app.actions.botSlideOffset
import app.actions.chatAttachCallback
import app.actions.chatBackCallback
import app.actions.chatCloseCallback
import app.actions.chatDismissCallback
import app.actions.chatGestureCallback
import app.actions.chatLinkCallback
import app.actions.chatOpenCallback
import app.actions.chatSelectCallback
import app.actions.chatSendCallback
import app.actions.detailCloseCallback
import app.actions.detailDismissCallback
import app.actions.detailOpenCallback
import app.actions.dismissUndoCallback
import app.actions.edgeSwipeHandler
import app.actions.homeDismissCallback
import app.actions.homeLayerTransform
import app.actions.homeNavigateCallback
import app.actions.homeOpenCallback
import app.actions.homeSelectCallback
import app.actions.stackLayerTransform
import app.actions.stackTouchHandler
import app.actions.undoCallback
import app.bots.PageController
import app.bots.chatMenuCallback
import app.bots.chatReorderCallback
import app.compose.widget.UndoButton
import app.overlay.DetailOverlay
import app.overlay.StackLayer
import app.paint.BookPaperScheme
import app.paint.LocalAppLanguage
import app.paint.LocalDarkTheme
import app.paint.LocalPaperColors
import app.paint.PaperKind
import app.paint.Translations
import app.ui.HomeContent
import app.ui.RiverBotPanel
import app.ui.RiverBotSheet
import kotlin.math.hypot

abstract class ShortcutHelper(val kind: Int) {

    companion object {

        @JvmField
        @Volatile
        var cachedList: ArrayList<Any?>? = null

        /**
         * Layers are emitted in a fixed order inside one Box: home, stack layer, river bot,
         * screens, undo banner, detail, chat. Later children draw above earlier ones, so
         * reordering these blocks changes what covers what.
         */
        @JvmStatic
        @Composable
        fun ListContent(
            s: NavigationState,
            syncManager: SyncManager,
            paperBg: Float,
            paperAlt: Float,
            floatingPanelTopPaddingDp: Float,
            floatingPanelBottomPaddingDp: Float,
            androidPaperDriver: PaperKind,
            onSelect: (Any?) -> Unit,
            pageController: PageController,
            onBotAction: (Any?) -> Unit,
            onBack: () -> Unit,
            verdictPerRowDetailItem: Float,
            macContentEntryCapSp: Float,
            interactive: Boolean,
            onEvent: (Any?, Any?) -> Unit,
            onNavigate: (Any?, Any?, Any?) -> Unit,
            onOpen: (Any?) -> Unit,
            onEntryAction: (Any?, Any?) -> Unit,
            onHome: () -> Unit,
            onGesture: (Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Unit,
            onSwipe: (Any?, Any?) -> Unit,
        ) {
            val palette = LocalPaperColors.current
            val darkMode = LocalDarkTheme.current
            val density = f3.l1_2.h.current
            val view: View = LocalView.current
            val scheme = BookPaperScheme.Paper
            // This is passed as a pointerInput key, so stack touch handling restarts only when the
            // stack switches between empty and non-empty.
            val papersEmpty = s.stack.isEmpty()

            val stackTouch = remember(s, onEvent) { stackTouchHandler(s, onEvent) }
            // The handler is rebuilt whenever any of these keys change. The edge-swipe
            // pointerInput below is keyed only on the three dimensions, so only a change in those
            // restarts it.
            val edgeSwipe = remember(
                paperBg, floatingPanelTopPaddingDp, floatingPanelBottomPaddingDp, s, density,
                onSwipe, onGesture, onEntryAction, view
            ) {
                edgeSwipeHandler(
                    floatingPanelTopPaddingDp, paperBg, floatingPanelBottomPaddingDp, s, density,
                    onSwipe, onGesture, onEntryAction, view
                )
            }

            Box(
                modifier = u0.m_2.g(palette.color(scheme), z0.b_2.n(Modifier))
                    .pointerInput(papersEmpty, stackTouch)
                    .pointerInput(paperBg, floatingPanelTopPaddingDp, floatingPanelBottomPaddingDp, block = edgeSwipe)
            ) {
                // Home entry: rendered with its own layer transform and a scrim that darkens as it is covered.
                val homeIndex = s.stack.indexOfFirst { it.kind == HomeKind }
                if (homeIndex >= 0) {
                    val homeProgress = s.stack[homeIndex].progress
                    val homeSetIndex = s.setIndex(homeIndex)
                    // Keyed on its four inputs, so the transform is rebuilt only when one of them
                    // changes, not on every recomposition.
                    val homeLayer = remember(darkMode, homeProgress, paperBg, homeSetIndex) {
                        homeLayerTransform(darkMode, homeProgress, paperBg, homeSetIndex)
                    }
                    Box(modifier = n2.x_2.m(z0.b_2.n(Modifier), homeLayer)) {
                        val onHomeOpen = remember(onEvent) { homeOpenCallback(onEvent) }
                        val onHomeNavigate = remember(onNavigate) { homeNavigateCallback(onNavigate) }
                        val onHomeDismiss = remember(onEvent) { homeDismissCallback(onEvent) }
                        val onHomeSelect = remember(onEvent) { homeSelectCallback(onEvent) }
                        HomeContent(
                            verdictPerRowDetailItem, macContentEntryCapSp, interactive, androidPaperDriver,
                            syncManager, onSelect, onHome, onHomeOpen, onOpen, onHomeNavigate, onHomeDismiss,
                            onHomeSelect
                        )
                        // Below 0.001 the overlay box is not added at all. Its second argument is
                        // homeSetIndex * 0.06, so a homeSetIndex of 1.0 gives 0.06.
                        if (homeSetIndex > 0.001f) {
                            Box(
                                modifier = u0.m_2.g(
                                    n2.s_2.c(n2.x_2.j(), homeSetIndex * 0.06f),
                                    z0.b_2.n(Modifier)
                                )
                            )
                        }
                    }
                }

                val stackSetIndex = s.setIndex(-1)
                // This is nonzero only when the last element of s.entries is the home entry. Any
                // other top entry, or an empty list, gives 0f.
                val homeTopProgress = s.entries.lastOrNull()?.takeIf { it.kind == HomeKind }?.progress ?: 0f
                val stackLayer = remember(darkMode, paperBg, stackSetIndex) {
                    stackLayerTransform(darkMode, paperBg, stackSetIndex)
                }
                StackLayer(homeTopProgress, n2.x_2.m(Modifier, stackLayer)) {
                    StackLayerContent(
                        stackSetIndex, s, paperBg, darkMode, verdictPerRowDetailItem, macContentEntryCapSp,
                        interactive, syncManager, onEvent, onNavigate, onSwipe
                    )
                }

                // River bot entry: slides in from the bottom and cross-fades between bots.
                val botEntry = s.stack.firstOrNull { it.kind == BotKind }
                // Both flows are collected even when there is no bot entry, so these values are
                // already current when one appears.
                val botState by syncManager.riverBot().state.collectAsState()
                val selectedBotId by syncManager.selectedBotId.collectAsState()
                // This is remembered outside the botEntry check. The flag therefore survives the
                // bot entry leaving and coming back while ListContent stays composed.
                val showBotSheet = remember { mutableStateOf(false) }
                if (botEntry != null) {
                    val botProgress = botEntry.progress
                    val fullAlpha = 1.0f
                    // A progress of 0 puts the bot a full paperAlt away, and 1 puts it at 0. For
                    // example, progress 0.25 with paperAlt 800 gives 600.
                    val botOffset = (1.0f - botProgress) * paperAlt
                    val botSlide = remember(darkMode, botOffset) { botSlideOffset(darkMode, botOffset) }
                    // In dark mode the second argument follows botProgress. Otherwise it stays at
                    // 1.0 throughout the slide.
                    Box(
                        modifier = k2.f_2.a(
                            z0.b_2.A(z0.b_2.n(Modifier), botSlide),
                            if (darkMode) botProgress else fullAlpha
                        )
                    ) {
                        // In dark mode the duration is 0 ms, so switching bots swaps pages
                        // instantly with no blend.
                        Crossfade(
                            targetState = selectedBotId,
                            modifier = z0.b_2.n(Modifier),
                            animationSpec = tween(durationMillis = if (darkMode) 0 else 240),
                            label = "riverBotCrossfade"
                        ) { botId ->
                            RiverBotPage(
                                botId, syncManager, macContentEntryCapSp, onEvent, onEntryAction, botEntry,
                                onBotAction, onOpen, verdictPerRowDetailItem
                            )
                        }
                        // Rebuilt when botEntry changes. The pointerInput below is keyed on
                        // botEntry.id, so a new entry id restarts the drag detection.
                        val botDrag = remember(paperAlt, density, onEntryAction, botEntry, onGesture, s, view) {
                            botDragHandler(paperAlt, density, onEntryAction, botEntry, onGesture, s, view)
                        }
                        Box(
                            modifier = k2.f_2.a(z0.b_2.p(Modifier.align(g2.c_2.j)), botProgress)
                                .then(
                                    if (syncManager.botProfile(selectedBotId).background != null) {
                                        u0.m_2.g(palette.color(scheme), Modifier)
                                    } else {
                                        Modifier
                                    }
                                )
                                .pointerInput(botEntry.id, botDrag)
                        ) {
                            val onPanelOpen = remember(onEvent) { botPanelOpenCallback(onEvent) }
                            val onPanelItem = remember(onEvent) { botPanelItemCallback(onEvent) }
                            // There are no keys, so the same lambda is kept across recompositions.
                            // It only flips the remembered flag.
                            val onShowSheet = remember { { showBotSheet.value = true } }
                            val onPanelClose = remember(onEntryAction, botEntry) {
                                botPanelCloseCallback(onEntryAction, botEntry)
                            }
                            RiverBotPanel(
                                syncManager, botState.items, verdictPerRowDetailItem, true, onPanelOpen,
                                onPanelItem, onShowSheet, onPanelClose
                            )
                        }
                        // The sheet needs both the flag and at least one item. With an empty item
                        // list it stays hidden even if the flag is true.
                        if (showBotSheet.value && botState.items.isNotEmpty()) {
                            val onSheetPick = remember(onEvent) { botSheetPickCallback(onEvent, showBotSheet) }
                            val onSheetDismiss = remember { { showBotSheet.value = false } }
                            RiverBotSheet(botState.items, macContentEntryCapSp, onSheetPick, onSheetDismiss)
                        }
                    }
                }

                // Screens are drawn up to the first entry that covers everything below it.
                val firstOpaqueIndex = s.stack.indexOfFirst { it.kind.isOpaque }
                // With no opaque entry the limit is Int.MAX_VALUE, so every ScreenKind entry
                // passes. Otherwise only entries before the first opaque index are drawn, and the
                // opaque entry itself is excluded by this loop.
                val visibleLimit = if (firstOpaqueIndex < 0) Int.MAX_VALUE else firstOpaqueIndex
                s.stack.forEachIndexed { index, entry ->
                    if (index < visibleLimit && entry.kind is ScreenKind) {
                        // Each screen gets its own progress and setIndex for its position, so the
                        // same screen at a different index animates differently.
                        animatedProgressBar(entry.progress, paperBg, s.setIndex(index), darkMode) {
                            ScreenEntryContent(
                                entry, s, syncManager, androidPaperDriver, onSelect, pageController, onBotAction,
                                onBack, verdictPerRowDetailItem, macContentEntryCapSp, interactive, onHome,
                                onEvent, onOpen, onNavigate
                            )
                        }
                    }
                }

                // Undo banner, hidden while a full-screen screen is on top.
                val topScreen = (s.topEntry()?.kind as? ScreenKind)?.screen
                val undoState by syncManager.undo.state.collectAsState()
                // topScreen is null when the stack is empty or the top entry is not a ScreenKind.
                // Null is not in this list, so the banner still shows in that case.
                if (topScreen !in listOf<Screen?>(FullScreenEditor, FullScreenViewer, FullScreenCamera)) {
                    val pending = undoState.pendingUndo
                    if (pending != null) {
                        val language = LocalAppLanguage.current
                        // The two known messages use inline strings for language ordinals 1 to 4,
                        // and any other ordinal keeps the English text. Every other message goes
                        // through Translations.translate.
                        val message = when (pending.message) {
                            "Moved to Recently Deleted" -> when (language.ordinal) {
                                1 -> "\u5df2\u79fb\u5230\u6700\u8fd1\u5220\u9664"
                                2 -> "\u5df2\u79fb\u81f3\u6700\u8fd1\u522a\u9664"
                                3 -> "\u6700\u8fd1\u524a\u9664\u3057\u305f\u9805\u76ee\u306b\u79fb\u52d5\u3057\u307e\u3057\u305f"
                                4 -> "\ucd5c\uadfc \uc0ad\uc81c\ub41c \ud56d\ubaa9\uc73c\ub85c \uc774\ub3d9\ud568"
                                else -> pending.message
                            }
                            "Moved to Archive" -> when (language.ordinal) {
                                1 -> "\u5df2\u5f52\u6863"
                                2 -> "\u5df2\u5c01\u5b58"
                                3 -> "\u30a2\u30fc\u30ab\u30a4\u30d6\u3057\u307e\u3057\u305f"
                                4 -> "\ubcf4\uad00\ub428"
                                else -> pending.message
                            }
                            else -> Translations.translate(pending.message, language)
                        }
                        val undoLabel = Translations.translate("Undo", language)
                        // The banner gets whatever is left of a 4000 ms window, clamped to [400,
                        // 4000]. For example, a pending undo created 3900 ms ago gives 100, which
                        // becomes 400. A createdAt later than the current clock gives more than
                        // 4000, which becomes 4000. The value is taken once per composition and
                        // does not tick.
                        val remainingMillis =
                            (4000L - (System.currentTimeMillis() - pending.createdAt)).coerceIn(400L, 4000L)
                        val bannerModifier = z0.b_2.E(Modifier.align(g2.c_2.p), 22f, 88f + macContentEntryCapSp)
                        // Both callbacks are keyed on the pending item, so a new undo gets fresh
                        // callbacks bound to it.
                        val onUndo = remember(syncManager, pending) { undoCallback(syncManager, pending) }
                        val onUndoDismiss = remember(syncManager, pending) { dismissUndoCallback(syncManager, pending) }
                        UndoButton(
                            message, undoLabel, remainingMillis, pending.id, true, onUndo, onUndoDismiss,
                            bannerModifier
                        )
                    }
                }

                // lastOrNull picks the detail entry nearest the end of the stack. The repeated
                // kind check smart-casts it so itemId can be read.
                val detailEntry = s.stack.lastOrNull { it.kind is DetailKind }
                val detailKind = detailEntry?.kind
                if (detailEntry != null && detailKind is DetailKind) {
                    // This is the length of the diagonal across the paper dimensions. For example,
                    // 300 by 400 gives 500.
                    val diagonal = hypot(paperBg, paperAlt)
                    val detailBotId by syncManager.selectedBotId.collectAsState()
                    val botSettings by syncManager.botSettings.collectAsState()
                    val detailProgress = detailEntry.progress
                    val detailItemId = detailKind.itemId
                    val botName = SyncManager.botDisplayName(detailBotId, botSettings)
                    val onDetailOpen = remember(onEvent) { detailOpenCallback(onEvent) }
                    val onDetailDismiss = remember(onEvent) { detailDismissCallback(onEvent) }
                    val onDetailClose = remember(onEntryAction, detailEntry) {
                        detailCloseCallback(onEntryAction, detailEntry)
                    }
                    DetailOverlay(
                        detailProgress, detailItemId, diagonal, detailBotId, botName, verdictPerRowDetailItem,
                        macContentEntryCapSp, syncManager, onDetailOpen, onDetailDismiss, onDetailClose
                    )
                }

                val chatEntry = s.stack.lastOrNull { it.kind is ChatKind }
                // The second check smart-casts the entry's kind. Only the last chat entry in the
                // stack is rendered.
                if (chatEntry != null && chatEntry.kind is ChatKind) {
                    val chatBotId by syncManager.selectedBotId.collectAsState()
                    // Each chat callback is keyed on chatEntry along with its inputs, so replacing
                    // the chat entry rebuilds every handler bound to it.
                    val onChatSend = remember(syncManager, s, onEntryAction, chatEntry) {
                        chatSendCallback(s, syncManager, onEntryAction, chatEntry)
                    }
                    val onChatOpen = remember(syncManager, onEntryAction, chatEntry, onNavigate, s) {
                        chatOpenCallback(syncManager, onEntryAction, chatEntry, onNavigate, s)
                    }
                    val onChatBack = remember(onEntryAction, chatEntry, onEvent) {
                        chatBackCallback(onEntryAction, chatEntry, onEvent)
                    }
                    val onChatMenu = remember(onEntryAction, chatEntry, s, onNavigate) {
                        chatMenuCallback(onEntryAction, chatEntry, s, onNavigate)
                    }
                    val onChatSelect = remember(onEntryAction, chatEntry, onEvent) {
                        chatSelectCallback(onEntryAction, chatEntry, onEvent)
                    }
                    val onChatClose = remember(onEntryAction, chatEntry, onEvent) {
                        chatCloseCallback(onEntryAction, chatEntry, onEvent)
                    }
                    val onChatAttach = remember(syncManager, onEntryAction, chatEntry, onEvent) {
                        chatAttachCallback(syncManager, onEntryAction, chatEntry, onEvent)
                    }
                    val onChatLink = remember(s, syncManager, onEntryAction, chatEntry, onNavigate) {
                        chatLinkCallback(s, syncManager, onEntryAction, chatEntry, onNavigate)
                    }
                    val onChatReorder = remember(s, chatEntry) { chatReorderCallback(s, chatEntry) }
                    val onChatGesture = remember(onEntryAction, chatEntry, onGesture) {
                        chatGestureCallback(onEntryAction, chatEntry, onGesture)
                    }
                    val onChatDismiss = remember(chatEntry, onEntryAction) {
                        chatDismissCallback(onEntryAction, chatEntry)
                    }
                    renderItemContent(
                        chatEntry, syncManager, macContentEntryCapSp, chatBotId, onChatSend, onChatOpen,
                        onChatBack, onChatMenu, onChatSelect, onChatClose, onChatAttach, onChatLink,
                        onChatReorder, onChatGesture, onChatDismiss
                    )
                }
            }
        }
    }
}
