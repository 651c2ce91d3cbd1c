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
import kotlin.collections.CollectionsKt;
import androidx.compose.foundation.lazy.LazyListScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlinx.coroutines.CoroutineScope;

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
    public final MutableState uiState;
    public final SyncManager syncManager;
    public final Function1 onEvent;
    public final MutableState wakeState;
    public final BookPaperScheme paperScheme;
    public final State accentState;
    public final State surfaceState;
    public final State borderState;
    public final State mutedState;
    public final MessageJson messageJson;
    public final MutableState titlesState;
    public final Function1 onItemAction;
    public final AppLanguage appLanguage;
    public final HashSet expandedIds;
    public final MutableState replyState;
    public final MutableState editState;
    public final MutableState menuState;
    public final MutableState draftState;
    public final Set pinnedIds;
    public final List messageExtras;
    public final View view;
    public final Function1 onViewEvent;
    public final Function0 onDismiss;
    public final MutableState scrollState;
    public final MutableState playbackState;
    public final MutableState selectionState;
    public final MutableState highlightState;
    public final MutableState historyToggleState;
    public final Voice voice;
    public final CoroutineScope scope;

    public RiverScreen(List shopItems, List choiceItems, List pickItems, List dockItems, List peopleItems, List moreDockItems, List extraItems, List messages, List historyItems, boolean hideEmptyRiver, boolean historyShown, MutableState uiState, SyncManager syncManager, Function1 onEvent, MutableState wakeState, BookPaperScheme paperScheme, MutableState accentState, MutableState surfaceState, MutableState borderState, MutableState mutedState, MessageJson messageJson, MutableState titlesState, Function1 onItemAction, AppLanguage appLanguage, HashSet expandedIds, MutableState replyState, MutableState editState, MutableState menuState, MutableState draftState, Set pinnedIds, List messageExtras, View view, Function1 onViewEvent, Function0 onDismiss, MutableState scrollState, MutableState playbackState, MutableState selectionState, MutableState highlightState, MutableState historyToggleState, Voice voice, CoroutineScope scope) {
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
        LazyListScope item = (LazyListScope) obj;
        item.getClass();
        // bottom_anchor is added first and always, whatever the chat state is.
        item.item("bottom_anchor", null, (Function3) AnswerViewsKt.getCachedLambda());
        // Exactly one of "thinking" and "wake_line" is added: the thinking entry while thinking is
        // non-null, otherwise the wake line.
        if (((ChatUiState) this.uiState.getValue()).thinking != null) {
            ComposableLambda thinkingItem = ComposableLambdaKt.composableLambdaInstance(-952128919, true, new ShopSectionLambda(this.uiState, 2));
            item.item("thinking", null, (Function3) thinkingItem);
        } else {
            ComposableLambda wakeLine = ComposableLambdaKt.composableLambdaInstance(-1721047118, true, new PageBlockLambda(this.syncManager, this.onEvent, this.wakeState, 2));
            item.item("wake_line", null, (Function3) wakeLine);
        }
        // Every section below has the same shape: a count, a DelayTask, an ItemKeyLambda spec and an
        // ItemLoader, all built on one cursor. The small int arguments differ per section, so move
        // them together with their section.
        List cursor = CollectionsKt.asReversed(this.shopItems);
        DelayTask deleteBuildItem = new DelayTask(16);
        // The count comes from the cursor, so the count and the row content always come from the
        // same wrapped list.
        int size = cursor.size();
        ItemKeyLambda itemSpec = new ItemKeyLambda(12, deleteBuildItem, cursor);
        ItemLoader itemCallback = new ItemLoader(cursor, 6);
        ComposableLambda sideEffect = ComposableLambdaKt.composableLambdaInstance(802480018, true, new ShopCardRow(cursor, this.paperScheme, this.accentState, this.surfaceState, this.borderState, this.mutedState, this.syncManager, this.messageJson));
        item.items(size, itemSpec, itemCallback, (Function4) sideEffect);
        List cursor2 = CollectionsKt.asReversed(this.choiceItems);
        int delayKind2 = 17;
        int specKind2 = 14;
        DelayTask deleteBuildItem2 = new DelayTask(delayKind2);
        int size2 = cursor2.size();
        ItemKeyLambda itemSpec2 = new ItemKeyLambda(specKind2, deleteBuildItem2, cursor2);
        ItemLoader itemCallback2 = new ItemLoader(cursor2, 7);
        ComposableLambda sideEffect2 = ComposableLambdaKt.composableLambdaInstance(802480018, true, new ChoiceItemContent(cursor2, this.paperScheme, this.accentState, this.syncManager, 1));
        item.items(size2, itemSpec2, itemCallback2, (Function4) sideEffect2);
        // Unlike the fixed lists, titles are read from titlesState at the moment of this pass.
        List cursor3 = CollectionsKt.asReversed((List) this.titlesState.getValue());
        int specKind3 = 7;
        int delayKind3 = 18;
        DelayTask deleteBuildItem3 = new DelayTask(delayKind3);
        int size3 = cursor3.size();
        ItemKeyLambda itemSpec3 = new ItemKeyLambda(specKind3, deleteBuildItem3, cursor3);
        ItemLoader itemCallback3 = new ItemLoader(cursor3, 0);
        ComposableLambda sideEffect3 = ComposableLambdaKt.composableLambdaInstance(802480018, true, new ItemTitleComposable(cursor3));
        item.items(size3, itemSpec3, itemCallback3, (Function4) sideEffect3);
        List cursor4 = CollectionsKt.asReversed(this.pickItems);
        int delayKind4 = 19;
        DelayTask deleteBuildItem4 = new DelayTask(delayKind4);
        int size4 = cursor4.size();
        ItemKeyLambda itemSpec4 = new ItemKeyLambda(8, deleteBuildItem4, cursor4);
        ItemLoader itemCallback4 = new ItemLoader(cursor4, 1);
        ComposableLambda sideEffect4 = ComposableLambdaKt.composableLambdaInstance(802480018, true, new ChoiceItemContent(cursor4, this.paperScheme, this.accentState, this.syncManager, 0));
        item.items(size4, itemSpec4, itemCallback4, (Function4) sideEffect4);
        List cursor5 = CollectionsKt.asReversed(this.dockItems);
        DelayTask deleteBuildItem5 = new DelayTask(20);
        int size5 = cursor5.size();
        ItemKeyLambda itemSpec5 = new ItemKeyLambda(9, deleteBuildItem5, cursor5);
        ItemLoader itemCallback5 = new ItemLoader(cursor5, 2);
        ComposableLambda sideEffect5 = ComposableLambdaKt.composableLambdaInstance(802480018, true, new DockItemContent(cursor5, this.paperScheme, this.accentState, this.syncManager, this.onEvent, 0));
        item.items(size5, itemSpec5, itemCallback5, (Function4) sideEffect5);
        List cursor6 = CollectionsKt.asReversed(this.peopleItems);
        int delayKind6 = 21;
        DelayTask deleteBuildItem6 = new DelayTask(delayKind6);
        int size6 = cursor6.size();
        ItemKeyLambda itemSpec6 = new ItemKeyLambda(10, deleteBuildItem6, cursor6);
        ItemLoader itemCallback6 = new ItemLoader(cursor6, 3);
        ComposableLambda sideEffect6 = ComposableLambdaKt.composableLambdaInstance(802480018, true, new SharedPeopleContent(cursor6, this.syncManager, this.paperScheme, this.accentState, this.onEvent, this.onItemAction));
        item.items(size6, itemSpec6, itemCallback6, (Function4) sideEffect6);
        List cursor7 = CollectionsKt.asReversed(this.moreDockItems);
        DelayTask deleteBuildItem7 = new DelayTask(22);
        int size7 = cursor7.size();
        ItemKeyLambda itemSpec7 = new ItemKeyLambda(11, deleteBuildItem7, cursor7);
        ItemLoader itemCallback7 = new ItemLoader(cursor7, 4);
        ComposableLambda sideEffect7 = ComposableLambdaKt.composableLambdaInstance(802480018, true, new DockItemContent(cursor7, this.paperScheme, this.accentState, this.syncManager, this.onEvent, 1));
        item.items(size7, itemSpec7, itemCallback7, (Function4) sideEffect7);
        List cursor8 = CollectionsKt.asReversed(this.extraItems);
        int delayKind8 = 23;
        DelayTask deleteBuildItem8 = new DelayTask(delayKind8);
        int size8 = cursor8.size();
        ItemKeyLambda itemSpec8 = new ItemKeyLambda(13, deleteBuildItem8, cursor8);
        ItemLoader itemCallback8 = new ItemLoader(cursor8, 5);
        ComposableLambda sideEffect8 = ComposableLambdaKt.composableLambdaInstance(802480018, true, new ItemContent(cursor8, this.syncManager, this.onEvent));
        item.items(size8, itemSpec8, itemCallback8, (Function4) sideEffect8);
        // Messages skip the cursor wrapper. Their count and the indexed lookup both read this same
        // list, and ThreadMessageContent receives it twice.
        ActionItemKey keyProvider = new ActionItemKey();
        List list = this.messages;
        int size9 = list.size();
        ItemKeyLambda itemSpec9 = new ItemKeyLambda(15, keyProvider, list);
        IndexedGetAction indexAction = new IndexedGetAction(1, list);
        ComposableLambda sideEffect9 = ComposableLambdaKt.composableLambdaInstance(2039820996, true, new ThreadMessageContent(list, list, this.appLanguage, this.syncManager, this.wakeState, this.messageJson, this.onEvent, this.expandedIds, this.replyState, this.paperScheme, this.editState, this.menuState, this.draftState, this.pinnedIds, this.messageExtras, this.accentState, this.view, this.onViewEvent, this.onDismiss, this.onItemAction, this.scrollState, this.uiState, this.playbackState, this.selectionState, this.highlightState));
        item.items(size9, itemSpec9, indexAction, (Function4) sideEffect9);
        // An empty history list adds no toggle at all, even when historyShown is true.
        if (!this.historyItems.isEmpty()) {
            ComposableLambda historyItem = ComposableLambdaKt.composableLambdaInstance(2098192096, true, new MessageListItemContent(this.historyToggleState, this.messageJson, this.paperScheme, this.historyShown, this.historyItems, this.appLanguage));
            item.item("history_crease_toggle", null, (Function3) historyItem);
        }
        // The empty placeholder needs all four conditions: no lines, no thinking, not hydrating,
        // and not suppressed. While hydrating, an empty river shows nothing here.
        if (((ChatUiState) this.uiState.getValue()).lines.isEmpty() && ((ChatUiState) this.uiState.getValue()).thinking == null && !((ChatUiState) this.uiState.getValue()).hydrating && !this.hideEmptyRiver) {
            ComposableLambda emptyRiverItem = ComposableLambdaKt.composableLambdaInstance(1944419041, true, new SwitchFunction(this.voice, 9));
            item.item("empty_river", null, (Function3) emptyRiverItem);
        }
        // load_earlier is offered only while earlier lines exist and history is collapsed; showing
        // history hides it.
        if (((ChatUiState) this.uiState.getValue()).hasEarlier && !this.historyShown) {
            ComposableLambda loadEarlierItem = ComposableLambdaKt.composableLambdaInstance(1790645986, true, new ConversationRowContent(this.uiState, this.messageJson, this.syncManager, this.scope, this.appLanguage));
            item.item("load_earlier", null, (Function3) loadEarlierItem);
        }
        return Unit.INSTANCE;
    }
}
