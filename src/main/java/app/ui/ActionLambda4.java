/*
 * Runs one of many UI actions, chosen by caseId, against three captured objects whose types depend
 * on the case. Each branch casts first, second and third to what it expects, so arguments passed
 * in another order fail with a ClassCastException when the action runs, not when it is built.
 * Branches update Compose state, call SyncManager, launch coroutines, copy to the clipboard or
 * open a share sheet, and every branch returns Unit. Both constructors only store their arguments;
 * the second one swaps positions so that its MutableState always lands in second.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.actions2.CommonUtils;
import app.actions3.InboundCard;
import app.agent.ReportTarget;
import app.brain.BookSnapshot;
import app.brain.BrainPage;
import androidx.compose.foundation.lazy.LazyListState;
import app.callbacks.SchedulerJob;
import app.callbacks.TextFunction;
import app.chat.AheadMessage;
import app.chat.DayDigest2;
import app.chat.DayMoment;
import app.chat.FileDetail;
import app.chat.LastRun;
import app.chat.MessageJson;
import app.chat.ReconnectJob;
import app.chat.RegardingContext;
import app.chat.RiverLine;
import app.chat.ScheduledFollow;
import app.chat.SyncManager;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import app.dispatch.ComposeHelpers;
import app.files2.BookFile;
import app.jobs.ReviseFollowJob;
import app.model.Matter;
import app.model.Quote;
import app.model2.CallMessage;
import app.model2.ConnectOffer;
import app.model2.FileMade;
import app.model2.TalkCard;
import app.vault.AgentBundle;
import java.util.ArrayList;
import app.chat.Period;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/* One class for many UI callbacks; caseId selects which action runs. */
public final class ActionLambda4 implements Function0 {
    /**
     * Any value not matched by cases 0 to 28 falls to the default branch, which selects an inbound
     * card's bot.
     */
    public final int caseId;
    /**
     * The meaning of first, second and third depends on caseId, and their types are not checked
     * until invoke casts them.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final Object invoke() {
        int i = this.caseId;
        switch (i) {
            case 0:
                Period pillStrings = (Period) this.first;
                MutableState mutableState = (MutableState) this.second;
                MutableState mutableState2 = (MutableState) this.third;
                // The chosen Period is stored before the other state is cleared to null, so both
                // change in the same click.
                mutableState.setValue(pillStrings);
                mutableState2.setValue(null);
                return Unit.INSTANCE;
            case 1:
                SyncManager syncManager = (SyncManager) this.first;
                Matter matter = (Matter) this.third;
                ((MutableState) this.second).setValue(null);
                syncManager.removeBot(matter);
                return Unit.INSTANCE;
            case 2:
                Function1 function = (Function1) this.first;
                String oneLiner = (String) this.second;
                String oneline = ((BrainPage) this.third).front.get("oneline");
                // A blank oneline in the page's front map counts as missing. For example, "  "
                // makes the title oneLiner, while "Draft" gives Quote(oneLiner, "Draft").
                if (oneline != null && StringsKt.isBlank(oneline)) {
                    oneline = null;
                }
                String title = oneline == null ? oneLiner : oneline;
                function.invoke(new Quote(oneLiner, title));
                return Unit.INSTANCE;
            case 3:
                RhythmDay day = (RhythmDay) this.first;
                Function0 action = (Function0) this.second;
                Function1 fn1 = (Function1) this.third;
                int back = day.back;
                // A back of 0 runs the plain action; any other value goes to fn1, so a back of 3
                // calls fn1(3).
                if (back == 0) {
                    action.invoke();
                } else {
                    fn1.invoke(Integer.valueOf(back));
                }
                return Unit.INSTANCE;
            case 4:
                Function1 function2 = (Function1) this.first;
                // The snapshot is read from state when the click happens, so the latest value is
                // resolved rather than the one present at capture.
                function2.invoke(((SyncManager) this.third).resolveLastBot((BookSnapshot) ((MutableState) this.second).getValue()));
                return Unit.INSTANCE;
            case 5:
                Function1 function3 = (Function1) this.first;
                BookFile bookFile = (BookFile) this.third;
                ((MutableState) this.second).setValue(Boolean.FALSE);
                function3.invoke(new FileDetail(bookFile.bookId));
                return Unit.INSTANCE;
            case 6:
                ((Function2) this.first).invoke((String) this.third, StringsKt.trim((String) ((MutableState) this.second).getValue()).toString());
                return Unit.INSTANCE;
            case 7:
                SyncManager syncManager2 = (SyncManager) this.first;
                String str2 = (String) this.second;
                Function0 action2 = (Function0) this.third;
                // The delete call returns before the follow-up action is invoked.
                syncManager2.deleteBot(str2);
                action2.invoke();
                return Unit.INSTANCE;
            case 8:
                ((Function1) this.first).invoke((String) this.second);
                ((Function0) this.third).invoke();
                return Unit.INSTANCE;
            case 9:
                ((Function1) this.first).invoke(StringsKt.trim((String) ((MutableState) this.second).getValue()).toString());
                ((Function0) this.third).invoke();
                return Unit.INSTANCE;
            case 10:
                Context context = (Context) this.first;
                RiverLine copiedLine = (RiverLine) this.second;
                Function0 onCopied = (Function0) this.third;
                // If the clipboard service is missing or of another type, the copy is skipped but
                // onCopied still runs.
                Object systemService = context.getSystemService("clipboard");
                ClipboardManager clipboard = systemService instanceof ClipboardManager ? (ClipboardManager) systemService : null;
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("mono", copiedLine.getText()));
                }
                onCopied.invoke();
                return Unit.INSTANCE;
            case 11:
                SyncManager syncManager3 = (SyncManager) this.first;
                String str3 = (String) this.second;
                ConnectOffer connectOffer = (ConnectOffer) this.third;
                MessageJson session = syncManager3.getCurrentSession();
                // The item with id str3 is transformed and the snapshot saved before the turn is
                // added. The session is fetched again for addTurn.
                session.transformItem(str3, new TextFunction(22));
                session.saveSnapshot();
                syncManager3.getCurrentSession().addTurn(ComposeHelpers.concatThree("Not connecting ", connectOffer.getName(), " for now"), syncManager3, null, null);
                return Unit.INSTANCE;
            case 12:
                InboundCard inboundCard = (InboundCard) this.first;
                Function1 function4 = (Function1) this.third;
                MutableState mutableState3 = (MutableState) this.second;
                String state = inboundCard.getState();
                String runId = inboundCard.getRunId();
                // Only state "handed" with a non-blank run id forwards that id. State "dismissed"
                // toggles the boolean state, and any other state does nothing.
                if (!state.equals("handed") || runId == null || StringsKt.isBlank(runId)) {
                    if (inboundCard.getState().equals("dismissed")) {
                        mutableState3.setValue(!((Boolean) mutableState3.getValue()).booleanValue());
                    }
                } else {
                    function4.invoke(runId);
                }
                return Unit.INSTANCE;
            case 13:
                TalkCard talkCard = (TalkCard) this.first;
                CallMessage callMessage = (CallMessage) this.second;
                SyncManager syncManager4 = (SyncManager) this.third;
                String[] callerNames = new String[]{talkCard.getCallerName(), callMessage.getWho()};
                String about = callMessage.getAbout();
                // Candidates are tried in order: the card's caller name first, then the message's
                // who.
                ArrayList candidates = CollectionsKt.arrayListOf(callerNames);
                // first caller name that is not blank
                String fallback = null;
                for (int index = 0; index < candidates.size(); index++) {
                    String candidate = (String) candidates.get(index);
                    if (!StringsKt.isBlank(candidate)) {
                        fallback = candidate;
                        break;
                    }
                }
                String trim = StringsKt.trim(callMessage.getCallback()).toString();
                // There are three shapes, where P is the trimmed callback and N is the name. A
                // name with a non-blank about gives "Call N back for me at P, about: x". A name
                // without about gives "Call N back for me at P". No name gives "Call P back for
                // me".
                String str6 = (fallback == null || about == null || StringsKt.isBlank(about)) ? fallback != null ? CommonUtils.concatQuad("Call ", fallback, " back for me at ", trim) : ComposeHelpers.concatThree("Call ", trim, " back for me") : ComposeHelpers.newBuilderFive("Call ", fallback, " back for me at ", trim, ", about: ").append(about).toString();
                syncManager4.getCurrentSession().addTurn(str6, syncManager4, null, null);
                return Unit.INSTANCE;
            case 14:
                // launch returns at once; the ReconnectJob work runs later in the given scope.
                BuildersKt.launch((CoroutineScope) this.first, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReconnectJob(2, (SyncManager) this.third, (MessageJson) this.second, null));
                return Unit.INSTANCE;
            case 15:
                ((MessageJson) this.first).setAtEnd(true);
                BuildersKt.launch((CoroutineScope) this.second, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SchedulerJob((LazyListState) this.third, null));
                return Unit.INSTANCE;
            case 16:
                FocusManager owner = (FocusManager) this.first;
                SoftwareKeyboardController taskRef = (SoftwareKeyboardController) this.second;
                Function0 action3 = (Function0) this.third;
                // Focus is cleared with force. The keyboard controller may be null, and the action
                // runs either way.
                owner.clearFocus(true);
                if (taskRef != null) {
                    taskRef.hide();
                }
                action3.invoke();
                return Unit.INSTANCE;
            case 17:
                RiverLine riverLine = (RiverLine) this.first;
                State botState = (MutableState) this.second;
                MutableState mutableState5 = (MutableState) this.third;
                String str7 = riverLine.getText();
                // Blank text falls back to the first file's name, or to "" when there are no
                // files.
                if (StringsKt.isBlank(str7)) {
                    FileMade fileMade = CollectionsKt.firstOrNull(riverLine.getFiles());
                    String fileName = fileMade != null ? fileMade.getName() : null;
                    str7 = fileName != null ? fileName : "";
                }
                String run = riverLine.getRunId();
                // The report id prefers the run id over the line id. The bot name falls back to
                // the state's value when the line has no bot.
                String reportId = run == null ? riverLine.getId() : run;
                String bot = riverLine.getBot();
                String botName = bot == null ? (String) botState.getValue() : bot;
                // The excerpt is capped at 2000 characters, so a 5000-character message keeps only
                // its first 2000.
                String excerpt = StringsKt.take(str7, 2000);
                mutableState5.setValue(new ReportTarget("message", reportId, botName, excerpt));
                return Unit.INSTANCE;
            case 18:
                RiverLine pagedLine = (RiverLine) this.first;
                Function1 onPage = (Function1) this.second;
                Function1 onPageError = (Function1) this.third;
                String firstPage = CollectionsKt.firstOrNull(pagedLine.getPages());
                // With no pages, the empty string is passed along with both callbacks.
                AttachmentUtils.resolveMemoryPath(firstPage != null ? firstPage : "", onPage, onPageError);
                return Unit.INSTANCE;
            case 19:
                SyncManager syncManager5 = (SyncManager) this.first;
                ScheduledFollow scheduledFollow = (ScheduledFollow) this.third;
                ((MutableState) this.second).setValue(null);
                syncManager5.getAnalytics().scheduleFollow(scheduledFollow.getFollowId());
                return Unit.INSTANCE;
            case 20:
                // launch returns at once; ReviseFollowJob runs later with the manager and the
                // follow.
                BuildersKt.launch((CoroutineScope) this.first, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReviseFollowJob((SyncManager) this.second, (ScheduledFollow) this.third, null, 8));
                return Unit.INSTANCE;
            case 21:
                SyncManager syncManager6 = (SyncManager) this.first;
                ScheduledFollow scheduledFollow2 = (ScheduledFollow) this.second;
                Function1 function5 = (Function1) this.third;
                String bot2 = scheduledFollow2.getBot();
                MessageJson river = syncManager6.getRiver(bot2);
                String title2 = scheduledFollow2.getTitle();
                String followId = scheduledFollow2.getFollowId();
                // Cases 21 and 22 set the same schedule context on the follow's bot river and
                // differ only in the callback. This case passes null, while case 22 passes the bot
                // and null.
                river.setStatus(new RegardingContext("schedule", "About schedule", title2, null, followId));
                function5.invoke(null);
                return Unit.INSTANCE;
            case 22:
                SyncManager syncManager7 = (SyncManager) this.first;
                ScheduledFollow scheduledFollow3 = (ScheduledFollow) this.second;
                Function2 function6 = (Function2) this.third;
                String bot3 = scheduledFollow3.getBot();
                MessageJson river2 = syncManager7.getRiver(bot3);
                String title3 = scheduledFollow3.getTitle();
                String followId2 = scheduledFollow3.getFollowId();
                river2.setStatus(new RegardingContext("schedule", "About schedule", title3, null, followId2));
                function6.invoke(bot3, null);
                return Unit.INSTANCE;
            case 23:
                SyncManager syncManager8 = (SyncManager) this.first;
                String followId3 = (String) this.third;
                ((MutableState) this.second).setValue(Boolean.FALSE);
                syncManager8.getAnalytics().scheduleFollow(followId3);
                return Unit.INSTANCE;
            case 24:
                ((Function2) this.first).invoke(((ScheduledFollow) this.second).getBot(), ((LastRun) this.third).getRunId());
                return Unit.INSTANCE;
            case 25:
                DayMoment dayMoment = (DayMoment) this.first;
                String str11 = (String) this.second;
                Context appliedContext = (Context) this.third;
                StringBuilder summary = new StringBuilder();
                String title4 = dayMoment.getTitle();
                String line = dayMoment.getLine();
                String detail = dayMoment.getDetail();
                // Parts are joined in the order title, detail, line, and blank parts are skipped.
                // Detail follows one newline and line follows a blank line. For example, title
                // "Walk", a blank detail and line "Nice" give "Walk", a blank line, then "Nice".
                if (!StringsKt.isBlank(title4)) {
                    summary.append(title4);
                }
                if (!StringsKt.isBlank(detail)) {
                    if (summary.length() > 0) {
                        summary.append("\n");
                    }
                    summary.append(detail);
                }
                if (!StringsKt.isBlank(line)) {
                    if (summary.length() > 0) {
                        summary.append("\n\n");
                    }
                    summary.append(line);
                }
                String summaryText = summary.toString();
                // If every part is blank, the passed-in text str11 is shared instead.
                if (!StringsKt.isBlank(summaryText)) {
                    str11 = summaryText;
                }
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", str11);
                try {
                    // Any throwable from startActivity is swallowed, so a failed share leaves no
                    // trace and the action still returns Unit.
                    appliedContext.startActivity(Intent.createChooser(intent, null));
                } catch (Throwable ignored) {
                }
                return Unit.INSTANCE;
            case 26:
                AheadMessage aheadMessage = (AheadMessage) this.first;
                Function2 function7 = (Function2) this.second;
                SyncManager syncManager9 = (SyncManager) this.third;
                DayDigest2.Companion digestCompanion = DayDigest2.Companion;
                String ref = aheadMessage.ref;
                // river name from a "river:" reference, null when missing or empty
                String riverName = null;
                // For example, "river:work" gives "work", while "river:" and "note:x" give null,
                // and resolveName then receives null.
                if (ref != null) {
                    if (!StringsKt.startsWith(ref, "river:", false)) {
                        ref = null;
                    }
                    if (ref != null) {
                        String stripped = StringsKt.removePrefix(ref, "river:");
                        if (stripped.length() > 0) {
                            riverName = stripped;
                        }
                    }
                }
                function7.invoke(syncManager9.resolveName(riverName), riverName);
                return Unit.INSTANCE;
            case 27:
                Function1 function8 = (Function1) this.first;
                MutableState mutableState6 = (MutableState) this.second;
                MutableState mutableState7 = (MutableState) this.third;
                // The trimmed text is read before the state is cleared to "", so the callback
                // still gets what was typed.
                String obj = StringsKt.trim((String) mutableState6.getValue()).toString();
                mutableState6.setValue("");
                mutableState7.setValue(Boolean.FALSE);
                function8.invoke(obj);
                return Unit.INSTANCE;
            case 28:
                SyncManager syncManager10 = (SyncManager) this.first;
                AgentBundle bundle = (AgentBundle) this.second;
                Function2 function9 = (Function2) this.third;
                // The vault event is emitted before the bot is loaded and refreshed, and the
                // callback runs last with the bot and null.
                syncManager10.emitEvent("vault:".concat(bundle.vaultId));
                String vaultBot = bundle.bot;
                syncManager10.loadBot(vaultBot).refresh();
                function9.invoke(vaultBot, null);
                return Unit.INSTANCE;
            default:
                SyncManager syncManager11 = (SyncManager) this.first;
                InboundCard inboundCard2 = (InboundCard) this.second;
                Function2 function10 = (Function2) this.third;
                String bot4 = inboundCard2.getBot();
                String origId = inboundCard2.getOriginalId();
                SyncManager.Companion companion = SyncManager.Companion;
                // The bot is selected before its river gets the note.
                syncManager11.selectBot(bot4, null);
                String bot5 = inboundCard2.getBot();
                MessageJson river3 = syncManager11.getRiver(bot5);
                String mergedInto = inboundCard2.getMergedInto();
                // mergedInto wins over the original id, then "og_" is stripped and "in_"
                // prepended. For example, no merge and id "og_42" give "in_42", and the same id is
                // passed to the callback.
                river3.setNote("in_".concat(StringsKt.removePrefix(mergedInto == null ? origId : mergedInto, "og_")));
                function10.invoke(bot5, "in_".concat(StringsKt.removePrefix(mergedInto != null ? mergedInto : origId, "og_")));
                return Unit.INSTANCE;
        }
    }

    /**
     * Stores each argument in the position it is given.
     */
    public ActionLambda4(Object obj, Object obj2, Object obj3, int i) {
        this.caseId = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /* The state argument goes to second, the other object to third. */
    public ActionLambda4(Object obj, Object obj2, MutableState mutableState, int i) {
        this.caseId = i;
        this.first = obj;
        this.third = obj2;
        this.second = mutableState;
    }
}
