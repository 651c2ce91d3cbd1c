/*
 * Packs ten small click or toggle actions into one Function0. Each instance stores a kind
 * selector, an enabled flag and two untyped slots, target and action, and invoke casts those slots
 * to the types that kind expects and runs that kind's branch. Constructors either fix the kind (3
 * for the View overload, 5 for the PaperKind overload) or take it as the last argument, so a
 * caller must pair a kind with slot objects of the matching types or invoke fails with a
 * ClassCastException.
 */
package app.actions2;

import android.os.Build;
import android.view.View;

import ai.pellaro.mono.account.WholeAccountDeletion;
import app.actions3.Connecting;
import app.actions3.ListenUiState;
import app.chat.SyncManager;
import app.chat.Voice;
import app.connection.Connection;
import app.files.FileRepository;
import app.paint.PaperKind;
import app.paint.UiEvent;
import app.ui.MdFootnote;
import app.util.UiUtils;
import app.vault.VaultSlot;
import kotlinx.coroutines.Dispatchers;
import kotlin.collections.SetsKt;

import java.time.LocalDate;
import java.util.Set;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.animation.core.Animatable;

public final class ActionHandler implements Function0 {
    /**
     * Selects the branch in invoke: 0 to 8 have their own cases, and any other value runs the
     * voice slug toggle in the default branch.
     */
    public final int kind;
    public final boolean enabled;
    public final Object action;
    public final Object target;

    public ActionHandler(View view, boolean z, Function0 actionCallback) {
        this.kind = 3;
        this.target = view;
        this.enabled = z;
        this.action = actionCallback;
    }

    @Override
    public final Object invoke() {
        // Starting value for the haptic constant in kind 3; it is the value passed when ordinal 7
        // or 11 is hit on API 30 or higher, since that path breaks without assigning.
        int i = 17;
        Unit unit = Unit.INSTANCE;
        boolean z = this.enabled;
        Object obj = this.action;
        Object obj2 = this.target;
        switch (this.kind) {
            // Reset runs before the callback, which then receives the enabled flag boxed as a
            // Boolean.
            case 0:
                WholeAccountDeletion wholeAccountDeletion = (WholeAccountDeletion) obj2;
                Function1 function1 = (Function1) obj;
                wholeAccountDeletion.reset();
                function1.invoke(Boolean.valueOf(z));
                return unit;
            case 1:
                SyncManager syncManager = (SyncManager) obj2;
                String id = (String) obj;
                // When enabled, the repository is only released and no new load is started.
                if (z) {
                    syncManager.getFileRepository().release();
                } else {
                    FileRepository fileRepository = syncManager.getFileRepository();
                    MutableStateFlow stateFlow = fileRepository.getLoadStates();
                    // Nothing happens when the current load state already matches this id, so a
                    // repeated tap on the same talk does not restart its load.
                    if (!((ListenUiState) stateFlow.getValue()).matchesTalkId(id)) {
                        fileRepository.release();
                        // The release comes first and the state is set to Connecting with progress
                        // 0.0 before the job is launched, so observers see the new id before any
                        // IO work runs.
                        stateFlow.setValue(new ListenUiState(new Connecting(id), 0.0f));
                        CoroutineScope scope = fileRepository.getPreferences();
                        kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                        // The job starts on the IO dispatcher inside the repository's scope, and
                        // the returned Job is handed to setFileStates.
                        fileRepository.setFileStates(BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PhoneActionHandler(fileRepository, id, null, 17)));
                    }
                }
                return unit;
            case 2:
                CoroutineScope coroutineScope = (CoroutineScope) obj2;
                Animatable itemStore = (Animatable) obj;
                UiUtils.launchAnimation(coroutineScope, itemStore, z);
                return unit;
            case 3:
                View view = (View) obj2;
                Function0 actionCallback = (Function0) obj;
                UiEvent uiEvent = UiEvent.PrimaryTap;
                // The enabled flag picks the event: true gives ConfirmDelete, false gives
                // PrimaryTap.
                if (z) {
                    uiEvent = UiEvent.ConfirmDelete;
                }
                if (view != null) {
                    switch (uiEvent.ordinal()) {
                        case 8:
                        case 10:
                            // On API 30 and up, ordinals 8 and 10 pass 12; below it they fall
                            // through and pass 4.
                            if (Build.VERSION.SDK_INT >= 30) {
                                i = 12;
                                break;
                            }
                            // below API 30 these use the same constant as the group below
                        case 0:
                        case 1:
                        case 5:
                        case 6:
                        case 9:
                            i = 4;
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 12:
                        case 13:
                            // API 30 and up gives 16, older versions give 1.
                            i = Build.VERSION.SDK_INT >= 30 ? 16 : 1;
                            break;
                        case 7:
                        case 11:
                            // Below API 30 these ordinals pass 0; on newer versions i keeps its
                            // starting 17.
                            if (Build.VERSION.SDK_INT < 30) {
                                i = 0;
                                break;
                            }
                            break;
                        // An ordinal outside the cases above throws without invoking
                        // actionCallback.
                        default:
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                    view.performHapticFeedback(i);
                }
                // Runs whether or not a view was given, so a null view only skips the haptic
                // feedback.
                actionCallback.invoke();
                return unit;
            case 4:
                MutableState mutableState = (MutableState) obj;
                // Enabled clears the state to null; otherwise the state takes the LocalDate from
                // target.
                LocalDate it = z ? null : (LocalDate) obj2;
                mutableState.setValue(it);
                return unit;
            case 5:
                Function1 function12 = (Function1) obj;
                PaperKind kind = (PaperKind) obj2;
                // The PaperKind reaches the callback only when the flag is false.
                if (!z) {
                    function12.invoke(kind);
                }
                return unit;
            case 6:
                String id2 = ((Connection) obj2).connectionId;
                MutableState mutableState2 = (MutableState) obj;
                // plus and minus build a new set rather than changing the stored one, so the write
                // is a real state change; adding "c1" to {"c0"} stores {"c0", "c1"}, and removing
                // an absent id stores an equal set.
                mutableState2.setValue(z ? SetsKt.plus((Set) mutableState2.getValue(), id2) : SetsKt.minus((Set) mutableState2.getValue(), id2));
                return unit;
            // Stores the inverse of the flag under the slot's key, so enabled true writes false.
            case 7:
                ((SnapshotStateMap) obj2).put(((VaultSlot) obj).getKey(), !z);
                return unit;
            case 8:
                MdFootnote mdFootnote = (MdFootnote) obj2;
                MutableState mutableState3 = (MutableState) obj;
                // Enabled clears the state; otherwise it holds a Pair of -1 and the footnote.
                mutableState3.setValue(z ? null : new Pair(-1, mdFootnote));
                return unit;
            default:
                SnapshotStateList slugList = (SnapshotStateList) obj2;
                String slug = ((Voice) obj).getSlug();
                // add appends even when the slug is already listed, and remove drops only its
                // first occurrence.
                if (z) {
                    slugList.remove(slug);
                } else {
                    slugList.add(slug);
                }
                return unit;
        }
    }

    public ActionHandler(Object obj, Object obj2, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.action = obj2;
        this.enabled = z;
    }

    public ActionHandler(boolean z, Function1 function1, PaperKind paperKind) {
        this.kind = 5;
        this.enabled = z;
        this.action = function1;
        this.target = paperKind;
    }

    /**
     * Takes the flag first and the kind last; the (Object, Object, boolean, int) constructor takes
     * the same values with the flag third.
     */
    public ActionHandler(boolean z, Object obj, Object obj2, int i) {
        this.kind = i;
        this.enabled = z;
        this.target = obj;
        this.action = obj2;
    }
}
