/*
 * Bundles the arguments of one deferred submit action into a single no-argument callback and runs
 * it when invoked. One constructor fixes mode at 2 and stores a coroutine scope, two counters, a
 * repository, a context and a result state. The other takes a BrainPage, note strings, a
 * SyncManager and an explicit mode. Both constructors write into the same untyped fields, and
 * invoke casts them back according to mode: AnswerViewsKt.submitNote for modes 0 and 1,
 * CommonViews.submitComms otherwise. Nothing runs until invoke, and every call repeats the
 * submission with the same captured values.
 */
package app.ui;

import android.content.Context;

import app.brain.BrainPage;
import app.chat.SyncManager;
import app.common.CommonViews;
import app.actions3.CommsRepository;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class DeferredActionTask implements Function0 {
    /**
     * Selects which call invoke makes and how the Object fields are cast, so it has to agree with
     * the constructor that filled them.
     */
    public final int mode;
    /**
     * Holds the BrainPage for the submitNote modes and the CoroutineScope for mode 2.
     */
    public final Object owner;
    public final String text;
    public final Object firstArg;
    /**
     * Holds the SyncManager for submitNote or the Android Context for submitComms.
     */
    public final Object connection;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;

    public DeferredActionTask(CoroutineScope coroutineScope, MutableState firstState,
                              MutableIntState firstCounter, MutableIntState secondCounter,
                              MutableState secondState, MutableState thirdState,
                              MutableState fourthState, CommsRepository commsRepository,
                              String text, MutableState resultState, Context context) {
        // Mode 2 has no case label, so it reaches the default branch. That is the only branch that
        // reads these fields as scope, counters, repository and result state.
        this.mode = 2;
        this.owner = coroutineScope;
        this.firstState = firstState;
        this.firstArg = firstCounter;
        this.secondArg = secondCounter;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.thirdArg = commsRepository;
        this.text = text;
        this.fourthArg = resultState;
        this.connection = context;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                BrainPage brainPage = (BrainPage) this.owner;
                String str = (String) this.firstArg;
                SyncManager syncManager = (SyncManager) this.connection;
                String str2 = (String) this.secondArg;
                String str3 = (String) this.thirdArg;
                String str4 = (String) this.fourthArg;
                MutableState mutableState = this.thirdState;
                MutableState mutableState2 = this.fourthState;
                // Passes text second, right after the page, even though it is stored apart from
                // the other strings. The four MutableStates follow in field order, first to
                // fourth.
                AnswerViewsKt.submitNote(brainPage, this.text, str, syncManager, str2, str3, str4, this.firstState, this.secondState, mutableState, mutableState2);
                break;
            }
            case 1: {
                BrainPage brainPage2 = (BrainPage) this.owner;
                String str5 = (String) this.firstArg;
                SyncManager syncManager2 = (SyncManager) this.connection;
                String str6 = (String) this.secondArg;
                String str7 = (String) this.thirdArg;
                String str8 = (String) this.fourthArg;
                MutableState mutableState3 = this.thirdState;
                MutableState mutableState4 = this.fourthState;
                // Makes the same submitNote call as mode 0; the two modes differ only in the
                // stored value, not in what runs.
                AnswerViewsKt.submitNote(brainPage2, this.text, str5, syncManager2, str6, str7, str8, this.firstState, this.secondState, mutableState3, mutableState4);
                break;
            }
            default: {
                CoroutineScope coroutineScope = (CoroutineScope) this.owner;
                MutableIntState mutableIntState = (MutableIntState) this.firstArg;
                MutableIntState mutableIntState2 = (MutableIntState) this.secondArg;
                CommsRepository commsRepository = (CommsRepository) this.thirdArg;
                MutableState mutableState5 = (MutableState) this.fourthArg;
                // The Context comes first and the third argument is passed as null. The two
                // counters close the list, after the result state.
                CommonViews.submitComms((Context) this.connection, commsRepository, null, this.text, coroutineScope, this.firstState, this.secondState, this.thirdState, this.fourthState, mutableState5, mutableIntState, mutableIntState2);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    public DeferredActionTask(BrainPage brainPage, String text, String first, SyncManager syncManager,
                              String second, String third, String fourth, MutableState firstState,
                              MutableState secondState, MutableState thirdState, MutableState fourthState,
                              int mode) {
        this.mode = mode;
        this.owner = brainPage;
        this.text = text;
        this.firstArg = first;
        this.connection = syncManager;
        this.secondArg = second;
        this.thirdArg = third;
        this.fourthArg = fourth;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }
}
