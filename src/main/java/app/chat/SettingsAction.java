/*
 * Runs one of several settings and session operations on a shared SyncManager, selected by a fixed
 * integer index given at construction. Some branches return a value read from the session, some
 * launch background work on the session's coroutine scope, and others update preferences and state
 * flows in place. Where a preference is persisted and a flow is updated, the preference is written
 * first, then the flow is set.
 */
package app.chat;

import android.content.SharedPreferences;

import app.actions2.ResumableTask;
import app.work.WorkRepository;
import app.work.WorksDeskState;

import java.util.Set;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SettingsAction implements Function0 {
    public final int index;
    /**
     * All branches act on this one instance; nothing is cached here, so each invoke reads the
     * session's current state.
     */
    public final SyncManager session;

    public SettingsAction(SyncManager session, int index) {
        this.index = index;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Builds the request and returns the value held in its content reference at this
                // moment rather than the request itself.
                return SyncManager.buildPermissionRequest(this.session, "", "tn_card", null, null, null, null, null, null, 508).content.get();
            case 1:
                SyncManager syncManager = this.session;
                // Fire-and-forget: launch returns at once, so Unit is returned before the task
                // runs; indexes 3 and 6 do the same with a different task selector.
                BuildersKt.launch(syncManager.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResumableTask(syncManager, null, 7));
                return Unit.INSTANCE;
            case 2:
                return this.session.isLoggedIn();
            case 3:
                SyncManager syncManager2 = this.session;
                BuildersKt.launch(syncManager2.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResumableTask(syncManager2, null, 19));
                return Unit.INSTANCE;
            case 4:
                SyncManager syncManager3 = this.session;
                // State is cleared before the dispatcher runs, so whatever the dispatcher triggers
                // sees the emptied state.
                syncManager3.clearAllState();
                syncManager3.getDispatcher().invoke();
                return Unit.INSTANCE;
            case 5:
                String shortCell = null;
                String cell = this.session.getPrefs2().current().getValue();
                // Returns null rather than an empty string: "" gives null, "abc" gives "abc".
                if (!(cell.length() <= 0)) {
                    shortCell = cell;
                }
                return shortCell;
            case 6:
                SyncManager syncManager10 = this.session;
                BuildersKt.launch(syncManager10.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResumableTask(syncManager10, null, 15));
                return Unit.INSTANCE;
            case 7:
                SyncManager syncManager4 = this.session;
                syncManager4.getShop().getJob().setValue(null);
                return Unit.INSTANCE;
            case 8:
                SyncManager syncManager5 = this.session;
                syncManager5.setRoute(null);
                return Unit.INSTANCE;
            case 9:
                SyncManager syncManager6 = this.session;
                syncManager6.getPrefs().edit().putBoolean("mono.ownReach.mailSeen", true).apply();
                MutableStateFlow flow = syncManager6.getOwnReachMailUnseen();
                Boolean valueOf = Boolean.FALSE;
                // getClass() throws NullPointerException if the flow is null, before the value is
                // set.
                flow.getClass();
                flow.setValue(valueOf);
                return Unit.INSTANCE;
            case 10:
                SyncManager syncManager7 = this.session;
                syncManager7.getLanguageState().setValue(null);
                MutableStateFlow mutableStateFlow = syncManager7.getCards();
                mutableStateFlow.getClass();
                mutableStateFlow.setValue(CollectionsKt.emptyList());
                return Unit.INSTANCE;
            case 11:
                SyncManager syncManager8 = this.session;
                Pair appVersion = syncManager8.getAppVersion();
                String name = (String) appVersion.getFirst();
                long code = ((Number) appVersion.getSecond()).longValue();
                // Both the version code and name go into one editor and are applied together.
                syncManager8.getPrefs().edit().putLong("mono.whatsNew.seenVersionCode", code).putString("mono.whatsNew.seenVersion", name).apply();
                syncManager8.getPhotosFlow().setValue(null);
                return Unit.INSTANCE;
            case 12:
                SyncManager syncManager9 = this.session;
                syncManager9.getPrefs().edit().putBoolean("mono.ownReach.numberSeen", true).apply();
                MutableStateFlow flow2 = syncManager9.getOwnReachNumberUnseen();
                Boolean valueOf2 = Boolean.FALSE;
                flow2.getClass();
                flow2.setValue(valueOf2);
                return Unit.INSTANCE;
            default:
                // Adds "grant" to the declined set, persists it and publishes the updated state.
                WorkRepository workRepository = this.session.getEventLog();
                MutableStateFlow mutableStateFlow2 = workRepository.getDeskState();
                // plus returns a new set with "grant" added; if "grant" is already present the
                // contents are unchanged.
                Set decline = SetsKt.plus(((WorksDeskState) mutableStateFlow2.getValue()).getDeclined(), "grant");
                SharedPreferences prefs = workRepository.getDeskPrefs();
                // When the preferences or editor are missing, persisting is skipped but the
                // in-memory state below is still updated.
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    if (!(editor == null || (editor = editor.putStringSet("declined", decline)) == null)) {
                        editor.apply();
                    }
                }
                WorksDeskState cur = (WorksDeskState) mutableStateFlow2.getValue();
                // Rebuilds the state with every field copied from the current value except the
                // declined set.
                mutableStateFlow2.setValue(cur.copy(cur.getHome(), cur.getUnreadable(), cur.getIntroSeen(), decline, cur.getOfferStarted(), cur.getOfferDismissed(), cur.getTopic(), cur.getJoinClosed(), cur.getFollowed(), cur.getNotice(), cur.getInvited(), cur.getMessage(), cur.getInvitation()));
                return Unit.INSTANCE;
        }
    }
}
