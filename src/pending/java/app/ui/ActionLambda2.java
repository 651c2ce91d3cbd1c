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
import app.chat.Origin;
import app.chat.PendingHand;
import app.chat.PendingHandStore;
import app.chat.SyncManager;
import app.chat.Voice;
import app.chat.Wake;
import app.chat.WorksItem;
import app.clip.ClipboardManager2;
import app.dispatch.MonoCoroutine;
import app.model.LastStepCard;
import app.model.Matter;
import app.model2.LocalAsk;
import app.model2.TakeoverSession;
import app.model2.WebTakeoverInfo;
import app.ui.tasks.TaskContinuation;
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

// Shared click handler; kind selects which action runs on the captured values.
public final class ActionLambda2 implements e9.a_2 {
    public final int kind;
    public final Object captured1;
    public final Object captured2;
    public final Object captured3;
    public final Object captured4;

    /**
     * This constructor always builds kind 13.
     */
    public ActionLambda2(SyncManager captured1, Matter captured2, e9.a_2 captured3, s1.u0_2 captured4) {
        this.kind = 13;
        this.captured1 = captured1;
        this.captured2 = captured2;
        this.captured3 = captured3;
        this.captured4 = captured4;
    }

    /**
     * Parameter order differs from field order in each constructor. The kind's branch in invoke
     * reads fields by position, so a caller must pick the constructor whose mapping matches that
     * branch's casts.
     */
    public ActionLambda2(Object captured3, Object captured2, e9.l_2 captured1, Object captured4, int kind) {
        this.kind = kind;
        this.captured3 = captured3;
        this.captured2 = captured2;
        this.captured1 = captured1;
        this.captured4 = captured4;
    }

    public ActionLambda2(Object captured1, Object captured2, Object captured4, e9.a_2 captured3, int kind) {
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
     * This constructor always builds kind 7.
     */
    public ActionLambda2(Matter captured3, SyncManager captured2, e9.p_2 captured4, e9.l_2 captured1) {
        this.kind = 7;
        this.captured3 = captured3;
        this.captured2 = captured2;
        this.captured4 = captured4;
        this.captured1 = captured1;
    }

    public ActionLambda2(p9.u_2 captured3, s1.u0_2 captured4, Object captured1, Object captured2, int kind) {
        this.kind = kind;
        this.captured3 = captured3;
        this.captured4 = captured4;
        this.captured1 = captured1;
        this.captured2 = captured2;
    }

    @Override
    public final Object invoke() {
        q8.w_2 unit = q8.w_2.a;
        Object picked = null;
        Object second = this.captured2;
        Object first = this.captured1;
        Object fourth = this.captured4;
        Object third = this.captured3;
        switch (this.kind) {
            // The flag is cleared before either callback runs. The one-arg callback receives
            // captured2.
            case 0:
                ((s1.u0_2) fourth).setValue(Boolean.FALSE);
                ((e9.a_2) third).invoke();
                ((e9.l_2) first).invoke(second);
                return unit;
            case 1:
                Context context = (Context) third;
                ClipboardManager2 clip = (ClipboardManager2) first;
                Table table = (Table) second;
                s1.u0_2 copied = (s1.u0_2) fourth;
                StringBuilder builder = new StringBuilder();
                // Output is the header line, then one line per row, with cells separated by tabs
                // and each line ending in a newline.
                builder.append(r8.l_2.z0(table.headers, "\t", null, null, new ValueMapper(14), 30));
                builder.append('\n');
                for (Object entry : table.rows) {
                    List cells = (List) entry;
                    builder.append(r8.l_2.z0(com.google.android.gms.internal.auth.p0_2.L(table.headers), "\t", null, null, new NoteListFunction(5, cells), 30));
                    builder.append('\n');
                }
                String text = m9.n_2.T0(builder.toString()).toString();
                // If the service is absent or not a ClipboardManager, nothing is copied. The
                // message still shows and the copied flag is still set.
                Object systemService = context.getSystemService("clipboard");
                if (systemService instanceof ClipboardManager) {
                    picked = systemService;
                }
                if (picked != null) {
                    ClipboardManager manager = (ClipboardManager) picked;
                    manager.setPrimaryClip(ClipData.newPlainText("table", text));
                }
                clip.showMessage(9);
                copied.setValue(Boolean.TRUE);
                return unit;
            case 2:
                Suggestion s = (Suggestion) third;
                e9.l_2 onOpenUrl = (e9.l_2) first;
                e9.l_2 onOpenWebview = (e9.l_2) second;
                Context context2 = (Context) fourth;
                String url = s.sourceUrl;
                String card = s.sourcePage;
                // sourceUrl wins whenever it passes the check. sourcePage is used only as a
                // fallback, and only when an onOpenWebview callback exists.
                if (url != null && !m9.n_2.v0(url)) {
                    if (onOpenUrl != null) {
                        onOpenUrl.invoke(url);
                    } else {
                        // With no onOpenUrl callback, a VIEW intent is started. Any failure, such
                        // as no activity to handle it, is swallowed, so the click does nothing.
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            context2.startActivity(intent);
                        } catch (Throwable ignored) {
                        }
                    }
                } else if (card != null && !m9.n_2.v0(card) && onOpenWebview != null) {
                    onOpenWebview.invoke(card);
                }
                return unit;
            case 3:
                SyncManager vm = (SyncManager) third;
                e9.l_2 callback = (e9.l_2) first;
                String name = (String) fourth;
                LocalAsk ask = (LocalAsk) second;
                vm.emitEvent("ask:".concat(ask.askId));
                callback.invoke(name);
                return unit;
            case 4:
                e9.l_2 addSource = (e9.l_2) first;
                SyncManager viewModel = (SyncManager) fourth;
                Wake event = (Wake) third;
                String slimKey = (String) second;
                // The passed key is replaced by the bot name registered for the waiting mac when
                // one exists. Otherwise the original key is kept.
                String macName = event.waitingOnMac;
                if (macName != null) {
                    viewModel.emitEvent("ask:".concat(macName));
                }
                if (macName != null) {
                    String botName = viewModel.getBotName(macName);
                    if (botName != null) {
                        slimKey = botName;
                    }
                }
                addSource.invoke(slimKey);
                return unit;
            case 5:
                e9.l_2 addSource2 = (e9.l_2) first;
                Voice ask2 = (Voice) fourth;
                View view = (View) second;
                ChatGroup group = (ChatGroup) third;
                // Acts only when no group is set. API 30 and above uses a different feedback
                // constant.
                if (group == null) {
                    if (view != null) {
                        view.performHapticFeedback(Build.VERSION.SDK_INT >= 30 ? 12 : 4);
                    }
                    addSource2.invoke(ask2.slug);
                }
                return unit;
            case 6:
                p9.u_2 scope = (p9.u_2) third;
                SyncManager vm2 = (SyncManager) fourth;
                e9.l_2 onAddSource = (e9.l_2) first;
                WorksAuthor profile = (WorksAuthor) second;
                // The coroutine is launched before the callback fires. The callback gets a
                // LibraryAuthor only when the profile's authorId passes the check, and a WorksItem
                // with Origin.UNSET otherwise.
                p9.w_2.t(scope, null, new SyncCoroutine(vm2, null, 1), 3);
                if (profile != null) {
                    String text2 = profile.authorId;
                    if (!m9.n_2.v0(text2)) {
                        picked = text2;
                    }
                }
                if (picked != null) {
                    onAddSource.invoke(new LibraryAuthor((String) picked));
                } else {
                    onAddSource.invoke(new WorksItem(Origin.UNSET));
                }
                return unit;
            case 7:
                Matter matter = (Matter) third;
                SyncManager vm3 = (SyncManager) second;
                e9.p_2 openStepAsync = (e9.p_2) fourth;
                e9.l_2 openChat = (e9.l_2) first;
                LastStepCard stepCard = matter.card;
                // The step is reopened only when the matter needs the user and either a card or a
                // valid run entry exists. Every other case opens the chat by matter id.
                boolean resumable = stepCard != null || vm3.findValidRunEntry(matter.matterId) != null;
                if (matter.isNeedsYou() && resumable) {
                    String slimKey2 = vm3.cacheManager.textFor(matter);
                    vm3.getRiver(slimKey2).incrementRevision();
                    openStepAsync.invoke(slimKey2, null);
                } else {
                    openChat.invoke(new app.chat.Matter(matter.matterId));
                }
                return unit;
            case 8:
                SyncManager vm4 = (SyncManager) third;
                Matter matter2 = (Matter) first;
                String slimKey3 = (String) second;
                e9.p_2 openStepAsync2 = (e9.p_2) fourth;
                // Cases 8 to 10 share one order: emit the event, bump the river revision, then
                // open the step for the same key.
                vm4.emitEvent("matter:" + matter2.matterId);
                vm4.getRiver(slimKey3).incrementRevision();
                openStepAsync2.invoke(slimKey3, null);
                return unit;
            case 9:
                SyncManager vm5 = (SyncManager) third;
                e9.p_2 openStepAsync3 = (e9.p_2) fourth;
                String slimKey4 = (String) second;
                String event2 = (String) first;
                vm5.emitEvent(event2);
                vm5.getRiver(slimKey4).incrementRevision();
                openStepAsync3.invoke(slimKey4, null);
                return unit;
            case 10:
                SyncManager vm6 = (SyncManager) third;
                e9.p_2 openStepAsync4 = (e9.p_2) fourth;
                String slimKey5 = (String) second;
                LocalAsk wake = (LocalAsk) first;
                vm6.emitEvent("ask:".concat(wake.askId));
                vm6.getRiver(slimKey5).incrementRevision();
                openStepAsync4.invoke(slimKey5, null);
                return unit;
            case 11:
                p9.u_2 scope2 = (p9.u_2) third;
                s1.u0_2 clearKey = (s1.u0_2) fourth;
                SyncManager vm7 = (SyncManager) first;
                WebTakeoverInfo info = (WebTakeoverInfo) second;
                clearKey.setValue(Boolean.TRUE);
                p9.w_2.t(scope2, null, new TaskContinuation(vm7, info, clearKey, null, 7), 3);
                return unit;
            case 12:
                SyncManager vm8 = (SyncManager) first;
                Matter row = (Matter) second;
                Voice ask3 = (Voice) fourth;
                e9.a_2 close = (e9.a_2) third;
                PendingHandStore repo = vm8.cacheManager;
                String text3 = ask3.slug;
                s9.e0_2 message = repo.pendingState;
                LinkedHashMap newJobs = repo.matterTexts;
                String mid = row.matterId;
                // Throws NullPointerException here when slug is null, before any state changes.
                text3.getClass();
                // Runs only when the chosen slug differs from the row's current text. A repeat
                // pick just closes.
                if (!text3.equals(repo.textFor(row))) {
                    // Removing the old job first keeps at most one job per matter id in
                    // matterTexts.
                    p9.y0_2 back = (p9.y0_2) newJobs.remove(mid);
                    if (back != null) {
                        back.c(null);
                    }
                    HandDeskState handDeskState = (HandDeskState) message.getValue();
                    Map pending = handDeskState.pending;
                    String bot = row.bot;
                    PendingHand hand = new PendingHand(mid, bot, text3);
                    Map map = r8.y_2.b0(pending, new q8.h_2(mid, hand));
                    LinkedHashSet failed = r8.b0_2.G(handDeskState.failed, mid);
                    // Publishes the new state, then persists the same map, then starts the job.
                    // close runs whether or not anything changed.
                    message.j(null, new HandDeskState(map, failed));
                    repo.savePending(map);
                    newJobs.put(mid, p9.w_2.t(repo.scope, null, new MonoCoroutine(repo, row, vm8, null, 9), 3));
                }
                close.invoke();
                return unit;
            case 13:
                SyncManager vm9 = (SyncManager) first;
                Matter row2 = (Matter) second;
                e9.a_2 close2 = (e9.a_2) third;
                ((s1.u0_2) fourth).setValue(Boolean.TRUE);
                vm9.getClass();
                row2.getClass();
                String slimKey6 = vm9.cacheManager.textFor(row2);
                vm9.selectBot(slimKey6, null);
                MessageJson.addTurn(vm9.getRiver(slimKey6), "Try it again \u2014 I'm here this time.", vm9, row2.matterId, null, 8);
                close2.invoke();
                return unit;
            case 14:
                p9.u_2 scope3 = (p9.u_2) third;
                s1.u0_2 pendingAuth = (s1.u0_2) fourth;
                TakeoverSession session = (TakeoverSession) first;
                String neturl = (String) second;
                // The pending value is cleared before the request launches.
                pendingAuth.setValue(null);
                p9.w_2.t(scope3, null, new RequestSuspendLambda(1, neturl, session, null), 3);
                return unit;
            case 15:
                p9.u_2 scope4 = (p9.u_2) third;
                s1.u0_2 busy = (s1.u0_2) fourth;
                SyncManager vm10 = (SyncManager) first;
                WorkItem item = (WorkItem) second;
                // The flag is set synchronously so the UI sees it at once. The same holder is
                // handed to the task.
                busy.setValue(Boolean.TRUE);
                p9.w_2.t(scope4, null, new BusyResetAction(vm10, item, busy, null, 0), 3);
                return unit;
            case 16:
                p9.u_2 scope5 = (p9.u_2) third;
                s1.u0_2 dismissed = (s1.u0_2) fourth;
                WalletRepository prepared = (WalletRepository) first;
                OwnCard ownCard = (OwnCard) second;
                // Sets the flag before launching. The task receives the same holder.
                dismissed.setValue(Boolean.TRUE);
                p9.w_2.t(scope5, null, new TaskContinuation(prepared, ownCard, dismissed, null, 18), 3);
                return unit;
            case 17:
                p9.u_2 scope7 = (p9.u_2) first;
                WalletRepository prepared2 = (WalletRepository) second;
                e9.a_2 event3 = (e9.a_2) third;
                OwnCard ownCard2 = (OwnCard) fourth;
                p9.w_2.t(scope7, null, new TaskContinuation(prepared2, ownCard2, event3, null, 17), 3);
                return unit;
            default:
                p9.u_2 scope6 = (p9.u_2) third;
                s1.u0_2 busy2 = (s1.u0_2) fourth;
                WalletRepository prepared3 = (WalletRepository) first;
                AutoPayLimit repository = (AutoPayLimit) second;
                // The holder is cleared before the task launches.
                busy2.setValue(null);
                p9.w_2.t(scope6, null, new SuspendTask(prepared3, repository, null, 21), 3);
                return unit;
        }
    }
}
