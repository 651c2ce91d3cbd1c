/*
 * Holds up to four captured values and a kind, and performs one UI action per kind when invoked.
 * The actions include copying a table to the clipboard, opening a source link, emitting a
 * view-model event before opening a step view, updating the pending-hand cache, and launching
 * wallet or work coroutines after setting a state flag. The constructors store their parameters in
 * different field orders. What each field means therefore depends on which constructor was paired
 * with which kind, and each branch of invoke casts the fields to the types it expects.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import app.chat.ChatGroup;
import app.chat.HandDeskState;
import app.chat.LibraryAuthor;
import app.chat.MessageJson;
import app.chat.NoteListFunction;
import app.chat.WorksHome;
import app.chat.PendingHand;
import app.chat.PendingHandStore;
import app.chat.SyncManager;
import app.chat.Voice;
import app.chat.Wake;
import app.chat.WorksItem;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import app.interop.Haptics;
import app.dispatch.MonoCoroutine;
import app.model.LastStepCard;
import app.model.Matter;
import app.model2.LocalAsk;
import app.model2.TakeoverSession;
import app.model2.WebTakeoverInfo;
import app.actions2.TaskContinuation;
import app.ui.tasks.ValueMapper;
import app.work.WorkItem;
import app.work.WorksAuthor;
import app.work2.SuspendTask;
import wallet.AutoPayLimit;
import wallet.OwnCard;
import wallet.WalletRepository;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import androidx.compose.runtime.MutableState;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

// Shared click handler; kind selects which action runs on the captured values.
public final class ActionLambda2 implements Function0 {
    /**
     * Values 0 to 17 have their own branches in invoke. Any other value falls to the default
     * wallet auto-pay branch.
     */
    public final int kind;
    /**
     * The four captured fields are untyped. A constructor and kind pairing that puts the wrong
     * type in a slot fails with ClassCastException only when invoke runs, not when the object is
     * built.
     */
    public final Object captured1;
    public final Object captured2;
    public final Object captured3;
    public final Object captured4;

    /**
     * Fixes kind 13: first is the view-model, second the row, third the close callback, and fourth
     * the flag that invoke sets to true.
     */
    public ActionLambda2(SyncManager captured1, Matter captured2, Function0 captured3, MutableState captured4) {
        this.kind = 13;
        this.captured1 = captured1;
        this.captured2 = captured2;
        this.captured3 = captured3;
        this.captured4 = captured4;
    }

    /**
     * The parameter order differs from the field order. For example, kind 0 needs first to be a
     * Function1, third a Function0 and fourth a MutableState.
     */
    public ActionLambda2(Object captured3, Object captured2, Function1 captured1, Object captured4, int kind) {
        this.kind = kind;
        this.captured3 = captured3;
        this.captured2 = captured2;
        this.captured1 = captured1;
        this.captured4 = captured4;
    }

    /**
     * Here the third slot is typed as Function0 and the fourth is passed before it. This suits
     * kinds whose third value is a callback, such as 12 (close) or 17.
     */
    public ActionLambda2(Object captured1, Object captured2, Object captured4, Function0 captured3, int kind) {
        this.kind = kind;
        this.captured1 = captured1;
        this.captured2 = captured2;
        this.captured4 = captured4;
        this.captured3 = captured3;
    }

    public ActionLambda2(Object captured3, Object captured1, Object captured2, Object captured4, int kind) {
        this.kind = kind;
        this.captured3 = captured3;
        this.captured1 = captured1;
        this.captured2 = captured2;
        this.captured4 = captured4;
    }

    /**
     * Fixes kind 7: third is the matter, second the view-model, fourth the step opener taking two
     * arguments, and first the chat opener.
     */
    public ActionLambda2(Matter captured3, SyncManager captured2, Function2 captured4, Function1 captured1) {
        this.kind = 7;
        this.captured3 = captured3;
        this.captured2 = captured2;
        this.captured4 = captured4;
        this.captured1 = captured1;
    }

    /**
     * The scope goes in third and the state holder in fourth, matching the launch branches such as
     * 11, 14, 15, 16 and the default branch, which read them from those slots.
     */
    public ActionLambda2(CoroutineScope captured3, MutableState captured4, Object captured1, Object captured2, int kind) {
        this.kind = kind;
        this.captured3 = captured3;
        this.captured4 = captured4;
        this.captured1 = captured1;
        this.captured2 = captured2;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object picked = null;
        Object second = this.captured2;
        Object first = this.captured1;
        Object fourth = this.captured4;
        Object third = this.captured3;
        // Each branch copies the fields into typed locals before acting, and every branch returns
        // Unit.
        switch (this.kind) {
            // The flag is cleared before either callback runs. The first callback then receives
            // the second captured value as its argument.
            case 0:
                ((MutableState) fourth).setValue(Boolean.FALSE);
                ((Function0) third).invoke();
                ((Function1) first).invoke(second);
                return unit;
            case 1:
                Context context = (Context) third;
                HapticFeedback clip = (HapticFeedback) first;
                Table table = (Table) second;
                MutableState copied = (MutableState) fourth;
                // Builds tab-separated text: one header line, then one line per row. Each row is
                // mapped over the header indices, so it always has as many columns as there are
                // headers. For example, headers [A, B] and one row [1, 2] give "A\tB\n1\t2\n",
                // which trimEnd turns into "A\tB\n1\t2".
                StringBuilder builder = new StringBuilder();
                builder.append(CollectionsKt.joinToString(table.headers, "\t", "", "", -1, "...", new ValueMapper(14)));
                builder.append('\n');
                for (Object entry : table.rows) {
                    List cells = (List) entry;
                    builder.append(CollectionsKt.joinToString(CollectionsKt.getIndices(table.headers), "\t", "", "", -1, "...", (Function1) new NoteListFunction(5, cells)));
                    builder.append('\n');
                }
                String text = StringsKt.trimEnd(builder.toString()).toString();
                // The clipboard is written only when the system service is a ClipboardManager. The
                // haptic call and the copied flag below still run when it is not.
                Object systemService = context.getSystemService("clipboard");
                if (systemService instanceof ClipboardManager) {
                    picked = systemService;
                }
                if (picked != null) {
                    ClipboardManager manager = (ClipboardManager) picked;
                    manager.setPrimaryClip(ClipData.newPlainText("table", text));
                }
                Haptics.perform(clip, 9);
                copied.setValue(Boolean.TRUE);
                return unit;
            case 2:
                Suggestion s = (Suggestion) third;
                Function1 onOpenUrl = (Function1) first;
                Function1 onOpenWebview = (Function1) second;
                Context context2 = (Context) fourth;
                // A non-blank source URL takes priority over the source page. When the URL is null
                // or blank, the page is opened only if a webview callback was supplied; otherwise
                // nothing happens.
                String url = s.getSourceUrl();
                String card = s.getSourcePage();
                if (url != null && !StringsKt.isBlank(url)) {
                    if (onOpenUrl != null) {
                        onOpenUrl.invoke(url);
                    } else {
                        // This fallback runs only when no URL callback was given. Any failure to
                        // start the activity, for example when no app handles the URL, is
                        // swallowed.
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            context2.startActivity(intent);
                        } catch (Throwable ignored) {
                        }
                    }
                } else if (card != null && !StringsKt.isBlank(card) && onOpenWebview != null) {
                    onOpenWebview.invoke(card);
                }
                return unit;
            case 3:
                SyncManager vm = (SyncManager) third;
                Function1 callback = (Function1) first;
                String name = (String) fourth;
                LocalAsk ask = (LocalAsk) second;
                // The event is emitted first, as "ask:" followed by the ask id, and then the
                // callback receives the captured name.
                vm.emitEvent("ask:".concat(ask.getAskId()));
                callback.invoke(name);
                return unit;
            case 4:
                Function1 addSource = (Function1) first;
                SyncManager viewModel = (SyncManager) fourth;
                Wake event = (Wake) third;
                String slimKey = (String) second;
                // When the event waits on a name, it is emitted as "ask:<name>". If the view-model
                // also resolves a bot name for it, that bot name replaces the captured key.
                // Otherwise the original key is passed on.
                String macName = event.getWaitingOnMac();
                if (macName != null) {
                    viewModel.emitEvent("ask:".concat(macName));
                }
                if (macName != null) {
                    String botName = viewModel.botName(macName);
                    if (botName != null) {
                        slimKey = botName;
                    }
                }
                addSource.invoke(slimKey);
                return unit;
            case 5:
                Function1 addSource2 = (Function1) first;
                Voice ask2 = (Voice) fourth;
                View view = (View) second;
                ChatGroup group = (ChatGroup) third;
                // Acts only when no group is captured. A null view skips the haptic, but the slug
                // is still passed to the callback.
                if (group == null) {
                    if (view != null) {
                        view.performHapticFeedback(Build.VERSION.SDK_INT >= 30 ? 12 : 4);
                    }
                    addSource2.invoke(ask2.getSlug());
                }
                return unit;
            case 6:
                CoroutineScope scope = (CoroutineScope) third;
                SyncManager vm2 = (SyncManager) fourth;
                Function1 onAddSource = (Function1) first;
                WorksAuthor profile = (WorksAuthor) second;
                // The sync coroutine is launched without waiting for it, so navigation below
                // happens at once. A non-blank author id opens that author's library; a missing
                // profile or blank id opens the works home.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncCoroutine(vm2, null, 1));
                if (profile != null) {
                    String text2 = profile.authorId;
                    if (!StringsKt.isBlank(text2)) {
                        picked = text2;
                    }
                }
                if (picked != null) {
                    onAddSource.invoke(new LibraryAuthor((String) picked));
                } else {
                    onAddSource.invoke(new WorksItem(WorksHome.INSTANCE));
                }
                return unit;
            case 7:
                Matter matter = (Matter) third;
                SyncManager vm3 = (SyncManager) second;
                Function2 openStepAsync = (Function2) fourth;
                Function1 openChat = (Function1) first;
                LastStepCard stepCard = matter.getCard();
                // A matter can be resumed when it has a step card or a valid run entry. Only a
                // matter that needs the user and can be resumed opens the step view; every other
                // matter opens its chat by matter id.
                boolean resumable = stepCard != null || vm3.findValidRunEntry(matter.getMatterId()) != null;
                if (matter.isNeedsYou() && resumable) {
                    String slimKey2 = vm3.cacheManager.textFor(matter);
                    // The revision is bumped before the step view is opened. Kinds 8, 9 and 10
                    // keep the same emit, bump, open order.
                    vm3.getRiver(slimKey2).incrementRevision();
                    openStepAsync.invoke(slimKey2, null);
                } else {
                    openChat.invoke(new app.chat.Matter(matter.getMatterId()));
                }
                return unit;
            case 8:
                SyncManager vm4 = (SyncManager) third;
                Matter matter2 = (Matter) first;
                String slimKey3 = (String) second;
                Function2 openStepAsync2 = (Function2) fourth;
                // Same flow as kinds 9 and 10, with the event built as "matter:" followed by the
                // matter id.
                vm4.emitEvent("matter:" + matter2.getMatterId());
                vm4.getRiver(slimKey3).incrementRevision();
                openStepAsync2.invoke(slimKey3, null);
                return unit;
            case 9:
                SyncManager vm5 = (SyncManager) third;
                Function2 openStepAsync3 = (Function2) fourth;
                String slimKey4 = (String) second;
                String event2 = (String) first;
                vm5.emitEvent(event2);
                vm5.getRiver(slimKey4).incrementRevision();
                openStepAsync3.invoke(slimKey4, null);
                return unit;
            case 10:
                SyncManager vm6 = (SyncManager) third;
                Function2 openStepAsync4 = (Function2) fourth;
                String slimKey5 = (String) second;
                LocalAsk wake = (LocalAsk) first;
                vm6.emitEvent("ask:".concat(wake.getAskId()));
                vm6.getRiver(slimKey5).incrementRevision();
                openStepAsync4.invoke(slimKey5, null);
                return unit;
            case 11:
                CoroutineScope scope2 = (CoroutineScope) third;
                MutableState clearKey = (MutableState) fourth;
                SyncManager vm7 = (SyncManager) first;
                WebTakeoverInfo info = (WebTakeoverInfo) second;
                // The flag is set before the coroutine starts, and the same state holder is handed
                // to the coroutine.
                clearKey.setValue(Boolean.TRUE);
                BuildersKt.launch(scope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new TaskContinuation(vm7, info, clearKey, null, 7));
                return unit;
            case 12:
                SyncManager vm8 = (SyncManager) first;
                Matter row = (Matter) second;
                Voice ask3 = (Voice) fourth;
                Function0 close = (Function0) third;
                PendingHandStore repo = vm8.cacheManager;
                String text3 = ask3.getSlug();
                MutableStateFlow message = repo.pendingState;
                LinkedHashMap newJobs = repo.cacheJobRegistry;
                String mid = row.getMatterId();
                // Throws NullPointerException here when the slug is null, before any cache state
                // changes.
                text3.getClass();
                // Choosing the slug the row already resolves to changes nothing and only closes.
                // Any other slug replaces the pending entry for this matter.
                if (!text3.equals(repo.textFor(row))) {
                    // Any job already registered for this matter id is removed and cancelled
                    // first. This keeps at most one registered job per matter id.
                    Job back = (Job) newJobs.remove(mid);
                    if (back != null) {
                        back.cancel((java.util.concurrent.CancellationException) null);
                    }
                    HandDeskState handDeskState = (HandDeskState) message.getValue();
                    Map pending = handDeskState.pending;
                    String bot = row.getBot();
                    PendingHand hand = new PendingHand(mid, bot, text3);
                    // The new state adds or overwrites the pending hand under the matter id and
                    // removes that id from the failed set. The state is published, the map is
                    // persisted, and then the new job is launched and stored under the same id.
                    Map map = MapsKt.plus(pending, new Pair(mid, hand));
                    Set failed = SetsKt.minus(handDeskState.getFailed(), mid);
                    message.setValue(new HandDeskState(map, failed));
                    repo.savePending(map);
                    newJobs.put(mid, BuildersKt.launch(repo.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonoCoroutine(repo, row, vm8, null, 9)));
                }
                // Close runs in both paths, whether or not the slug changed.
                close.invoke();
                return unit;
            case 13:
                SyncManager vm9 = (SyncManager) first;
                Matter row2 = (Matter) second;
                Function0 close2 = (Function0) third;
                ((MutableState) fourth).setValue(Boolean.TRUE);
                // These getClass calls throw NullPointerException when the view-model or row is
                // null, before anything else runs.
                vm9.getClass();
                row2.getClass();
                // The bot is selected from the row's resolved key. A fixed retry message is then
                // added as a turn on that key's river, tagged with the row's matter id, before the
                // sheet closes.
                String slimKey6 = vm9.cacheManager.textFor(row2);
                vm9.selectBot(slimKey6, null);
                vm9.getRiver(slimKey6).addTurn("Try it again \u2014 I'm here this time.", vm9, row2.getMatterId(), null);
                close2.invoke();
                return unit;
            case 14:
                CoroutineScope scope3 = (CoroutineScope) third;
                MutableState pendingAuth = (MutableState) fourth;
                TakeoverSession session = (TakeoverSession) first;
                String neturl = (String) second;
                // The pending value is cleared to null before the request coroutine starts.
                pendingAuth.setValue(null);
                BuildersKt.launch(scope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RequestSuspendLambda(1, neturl, session, null));
                return unit;
            case 15:
                CoroutineScope scope4 = (CoroutineScope) third;
                MutableState busy = (MutableState) fourth;
                SyncManager vm10 = (SyncManager) first;
                WorkItem item = (WorkItem) second;
                // Busy is set to true before launch, and the same state is passed to the launched
                // action.
                busy.setValue(Boolean.TRUE);
                BuildersKt.launch(scope4, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BusyResetAction(vm10, item, busy, null, 0));
                return unit;
            case 16:
                CoroutineScope scope5 = (CoroutineScope) third;
                MutableState dismissed = (MutableState) fourth;
                WalletRepository prepared = (WalletRepository) first;
                OwnCard ownCard = (OwnCard) second;
                // The dismissed flag is set before the card coroutine launches and is passed into
                // it.
                dismissed.setValue(Boolean.TRUE);
                BuildersKt.launch(scope5, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new TaskContinuation(prepared, ownCard, dismissed, null, 18));
                return unit;
            case 17:
                CoroutineScope scope7 = (CoroutineScope) first;
                WalletRepository prepared2 = (WalletRepository) second;
                Function0 event3 = (Function0) third;
                OwnCard ownCard2 = (OwnCard) fourth;
                // Unlike kind 16, no state is touched here. The callback is handed to the
                // coroutine instead.
                BuildersKt.launch(scope7, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new TaskContinuation(prepared2, ownCard2, event3, null, 17));
                return unit;
            default:
                CoroutineScope scope6 = (CoroutineScope) third;
                MutableState busy2 = (MutableState) fourth;
                WalletRepository prepared3 = (WalletRepository) first;
                AutoPayLimit repository = (AutoPayLimit) second;
                // Any kind without its own case lands here. It clears the state to null and then
                // launches the auto-pay limit task.
                busy2.setValue(null);
                BuildersKt.launch(scope6, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendTask(prepared3, repository, null, 21));
                return unit;
        }
    }
}
