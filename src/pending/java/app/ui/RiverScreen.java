package app.ui;

import android.view.View;

import app.chat.ChatUiState;
import app.chat.MessageJson;
import app.chat.PageBlockLambda;
import app.chat.SwitchFunction;
import app.chat.SyncManager;
import app.chat.Voice;
import app.files2.IndexedGetAction;
import app.paint.AppLanguage;
import app.paint.BookPaperScheme;
import app.shop.ShopSectionLambda;
import app.ui.tasks.DelayTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Inputs for one pass that adds the river's sections to the receiver passed to invoke. The lists
 * and flags are fixed at construction, but the state holders are read again on every pass.
 */
public final class RiverScreen implements Function1 {
    public final List shopItems;
    public final List choiceItems;
    public final List pickItems;
    public final List dockItems;
    public final List peopleItems;
    public final List moreDockItems;
    public final List extraItems;
    public final List messages;
    public final List historyItems;
    public final boolean hideEmptyRiver;
    public final boolean historyShown;
    public final s1.u0_2 uiState;
    public final SyncManager syncManager;
    public final Function1 onEvent;
    public final s1.u0_2 wakeState;
    public final BookPaperScheme paperScheme;
    public final s1.n2_2 accentState;
    public final s1.n2_2 surfaceState;
    public final s1.n2_2 borderState;
    public final s1.n2_2 mutedState;
    public final MessageJson messageJson;
    public final s1.u0_2 titlesState;
    public final Function1 onItemAction;
    public final AppLanguage appLanguage;
    public final HashSet expandedIds;
    public final s1.u0_2 replyState;
    public final s1.u0_2 editState;
    public final s1.u0_2 menuState;
    public final s1.u0_2 draftState;
    public final Set pinnedIds;
    public final List messageExtras;
    public final View view;
    public final Function1 onViewEvent;
    public final Function0 onDismiss;
    public final s1.u0_2 scrollState;
    public final s1.u0_2 playbackState;
    public final s1.u0_2 selectionState;
    public final s1.u0_2 highlightState;
    public final s1.u0_2 historyToggleState;
    public final Voice voice;
    public final p9.u_2 scope;

    public RiverScreen(List shopItems, List choiceItems, List pickItems, List dockItems, List peopleItems, List moreDockItems, List extraItems, List messages, List historyItems, boolean hideEmptyRiver, boolean historyShown, s1.u0_2 uiState, SyncManager syncManager, Function1 onEvent, s1.u0_2 wakeState, BookPaperScheme paperScheme, s1.u0_2 accentState, s1.u0_2 surfaceState, s1.u0_2 borderState, s1.u0_2 mutedState, MessageJson messageJson, s1.u0_2 titlesState, Function1 onItemAction, AppLanguage appLanguage, HashSet expandedIds, s1.u0_2 replyState, s1.u0_2 editState, s1.u0_2 menuState, s1.u0_2 draftState, Set pinnedIds, List messageExtras, View view, Function1 onViewEvent, Function0 onDismiss, s1.u0_2 scrollState, s1.u0_2 playbackState, s1.u0_2 selectionState, s1.u0_2 highlightState, s1.u0_2 historyToggleState, Voice voice, p9.u_2 scope) {
        this.shopItems = shopItems;
        this.choiceItems = choiceItems;
        this.pickItems = pickItems;
        this.dockItems = dockItems;
        this.peopleItems = peopleItems;
        this.moreDockItems = moreDockItems;
        this.extraItems = extraItems;
        this.messages = messages;
        this.historyItems = historyItems;
        this.hideEmptyRiver = hideEmptyRiver;
        this.historyShown = historyShown;
        this.uiState = uiState;
        this.syncManager = syncManager;
        this.onEvent = onEvent;
        this.wakeState = wakeState;
        this.paperScheme = paperScheme;
        this.accentState = accentState;
        this.surfaceState = surfaceState;
        this.borderState = borderState;
        this.mutedState = mutedState;
        this.messageJson = messageJson;
        this.titlesState = titlesState;
        this.onItemAction = onItemAction;
        this.appLanguage = appLanguage;
        this.expandedIds = expandedIds;
        this.replyState = replyState;
        this.editState = editState;
        this.menuState = menuState;
        this.draftState = draftState;
        this.pinnedIds = pinnedIds;
        this.messageExtras = messageExtras;
        this.view = view;
        this.onViewEvent = onViewEvent;
        this.onDismiss = onDismiss;
        this.scrollState = scrollState;
        this.playbackState = playbackState;
        this.selectionState = selectionState;
        this.highlightState = highlightState;
        this.historyToggleState = historyToggleState;
        this.voice = voice;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object obj) {
        b1.j_2 item = (b1.j_2) obj;
        item.getClass();
        // bottom_anchor is added first and always, whatever the chat state is.
        b1.j_2.a(item, "bottom_anchor", AnswerViewsKt.cachedLambda);
        // Exactly one of "thinking" and "wake_line" is added: the thinking entry while thinking is
        // non-null, otherwise the wake line.
        if (((ChatUiState) this.uiState.getValue()).thinking != null) {
            a2.j_2 thinkingItem = new a2.j_2(-952128919, true, new ShopSectionLambda(this.uiState, 2));
            b1.j_2.a(item, "thinking", thinkingItem);
        } else {
            a2.j_2 wakeLine = new a2.j_2(-1721047118, true, new PageBlockLambda(this.syncManager, this.onEvent, this.wakeState, 2));
            b1.j_2.a(item, "wake_line", wakeLine);
        }
        // Every section below has the same shape: a count, a DelayTask, an e2.a_2 spec and an
        // ItemLoader, all built on one cursor. The small int arguments differ per section, so move
        // them together with their section.
        m9.i_2 cursor = new m9.i_2(this.shopItems);
        DelayTask deleteBuildItem = new DelayTask(16);
        // The count comes from the cursor, so the count and the row content always come from the
        // same wrapped list.
        int size = cursor.b();
        e2.a_2 itemSpec = new e2.a_2(12, deleteBuildItem, cursor);
        ItemLoader itemCallback = new ItemLoader(cursor, 6);
        a2.j_2 sideEffect = new a2.j_2(802480018, true, new ShopCardRow(cursor, this.paperScheme, this.accentState, this.surfaceState, this.borderState, this.mutedState, this.syncManager, this.messageJson));
        item.b(size, itemSpec, itemCallback, sideEffect);
        m9.i_2 cursor2 = new m9.i_2(this.choiceItems);
        int delayKind2 = 17;
        int specKind2 = 14;
        DelayTask deleteBuildItem2 = new DelayTask(delayKind2);
        int size2 = cursor2.b();
        e2.a_2 itemSpec2 = new e2.a_2(specKind2, deleteBuildItem2, cursor2);
        ItemLoader itemCallback2 = new ItemLoader(cursor2, 7);
        a2.j_2 sideEffect2 = new a2.j_2(802480018, true, new ChoiceItemContent(cursor2, this.paperScheme, this.accentState, this.syncManager, 1));
        item.b(size2, itemSpec2, itemCallback2, sideEffect2);
        // Unlike the fixed lists, titles are read from titlesState at the moment of this pass.
        m9.i_2 cursor3 = r8.l_2.l0((List) this.titlesState.getValue());
        int specKind3 = 7;
        int delayKind3 = 18;
        DelayTask deleteBuildItem3 = new DelayTask(delayKind3);
        int size3 = cursor3.b();
        e2.a_2 itemSpec3 = new e2.a_2(specKind3, deleteBuildItem3, cursor3);
        ItemLoader itemCallback3 = new ItemLoader(cursor3, 0);
        a2.j_2 sideEffect3 = new a2.j_2(802480018, true, new ItemTitleComposable(cursor3));
        item.b(size3, itemSpec3, itemCallback3, sideEffect3);
        m9.i_2 cursor4 = new m9.i_2(this.pickItems);
        int delayKind4 = 19;
        DelayTask deleteBuildItem4 = new DelayTask(delayKind4);
        int size4 = cursor4.b();
        e2.a_2 itemSpec4 = new e2.a_2(8, deleteBuildItem4, cursor4);
        ItemLoader itemCallback4 = new ItemLoader(cursor4, 1);
        a2.j_2 sideEffect4 = new a2.j_2(802480018, true, new ChoiceItemContent(cursor4, this.paperScheme, this.accentState, this.syncManager, 0));
        item.b(size4, itemSpec4, itemCallback4, sideEffect4);
        m9.i_2 cursor5 = new m9.i_2(this.dockItems);
        DelayTask deleteBuildItem5 = new DelayTask(20);
        int size5 = cursor5.b();
        e2.a_2 itemSpec5 = new e2.a_2(9, deleteBuildItem5, cursor5);
        ItemLoader itemCallback5 = new ItemLoader(cursor5, 2);
        a2.j_2 sideEffect5 = new a2.j_2(802480018, true, new DockItemContent(cursor5, this.paperScheme, this.accentState, this.syncManager, this.onEvent, 0));
        item.b(size5, itemSpec5, itemCallback5, sideEffect5);
        m9.i_2 cursor6 = new m9.i_2(this.peopleItems);
        int delayKind6 = 21;
        DelayTask deleteBuildItem6 = new DelayTask(delayKind6);
        int size6 = cursor6.b();
        e2.a_2 itemSpec6 = new e2.a_2(10, deleteBuildItem6, cursor6);
        ItemLoader itemCallback6 = new ItemLoader(cursor6, 3);
        a2.j_2 sideEffect6 = new a2.j_2(802480018, true, new SharedPeopleContent(cursor6, this.syncManager, this.paperScheme, this.accentState, this.onEvent, this.onItemAction));
        item.b(size6, itemSpec6, itemCallback6, sideEffect6);
        m9.i_2 cursor7 = new m9.i_2(this.moreDockItems);
        DelayTask deleteBuildItem7 = new DelayTask(22);
        int size7 = cursor7.b();
        e2.a_2 itemSpec7 = new e2.a_2(11, deleteBuildItem7, cursor7);
        ItemLoader itemCallback7 = new ItemLoader(cursor7, 4);
        a2.j_2 sideEffect7 = new a2.j_2(802480018, true, new DockItemContent(cursor7, this.paperScheme, this.accentState, this.syncManager, this.onEvent, 1));
        item.b(size7, itemSpec7, itemCallback7, sideEffect7);
        m9.i_2 cursor8 = new m9.i_2(this.extraItems);
        int delayKind8 = 23;
        DelayTask deleteBuildItem8 = new DelayTask(delayKind8);
        int size8 = cursor8.b();
        e2.a_2 itemSpec8 = new e2.a_2(13, deleteBuildItem8, cursor8);
        ItemLoader itemCallback8 = new ItemLoader(cursor8, 5);
        a2.j_2 sideEffect8 = new a2.j_2(802480018, true, new ItemContent(cursor8, this.syncManager, this.onEvent));
        item.b(size8, itemSpec8, itemCallback8, sideEffect8);
        // Messages skip the cursor wrapper. Their count and the indexed lookup both read this same
        // list, and ThreadMessageContent receives it twice.
        u8.b_2 keyProvider = new u8.b_2(5);
        List list = this.messages;
        int size9 = list.size();
        e2.a_2 itemSpec9 = new e2.a_2(15, keyProvider, list);
        IndexedGetAction indexAction = new IndexedGetAction(1, list);
        a2.j_2 sideEffect9 = new a2.j_2(2039820996, true, new ThreadMessageContent(list, list, this.appLanguage, this.syncManager, this.wakeState, this.messageJson, this.onEvent, this.expandedIds, this.replyState, this.paperScheme, this.editState, this.menuState, this.draftState, this.pinnedIds, this.messageExtras, this.accentState, this.view, this.onViewEvent, this.onDismiss, this.onItemAction, this.scrollState, this.uiState, this.playbackState, this.selectionState, this.highlightState));
        item.b(size9, itemSpec9, indexAction, sideEffect9);
        // An empty history list adds no toggle at all, even when historyShown is true.
        if (!this.historyItems.isEmpty()) {
            a2.j_2 historyItem = new a2.j_2(2098192096, true, new MessageListItemContent(this.historyToggleState, this.messageJson, this.paperScheme, this.historyShown, this.historyItems, this.appLanguage));
            b1.j_2.a(item, "history_crease_toggle", historyItem);
        }
        // The empty placeholder needs all four conditions: no lines, no thinking, not hydrating,
        // and not suppressed. While hydrating, an empty river shows nothing here.
        if (((ChatUiState) this.uiState.getValue()).lines.isEmpty() && ((ChatUiState) this.uiState.getValue()).thinking == null && !((ChatUiState) this.uiState.getValue()).hydrating && !this.hideEmptyRiver) {
            a2.j_2 emptyRiverItem = new a2.j_2(1944419041, true, new SwitchFunction(this.voice, 9));
            b1.j_2.a(item, "empty_river", emptyRiverItem);
        }
        // load_earlier is offered only while earlier lines exist and history is collapsed; showing
        // history hides it.
        if (((ChatUiState) this.uiState.getValue()).hasEarlier && !this.historyShown) {
            a2.j_2 loadEarlierItem = new a2.j_2(1790645986, true, new ConversationRowContent(this.uiState, this.messageJson, this.syncManager, this.scope, this.appLanguage));
            b1.j_2.a(item, "load_earlier", loadEarlierItem);
        }
        return Unit.INSTANCE;
    }
}
