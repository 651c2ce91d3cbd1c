/*
 * Bundles five UI callbacks into one no-argument function, and the constructor chooses which one
 * runs. Each of the five constructors stores a fixed state from 0 to 4 and fills the shared fields
 * with objects of different types. When invoked, the function casts the fields back according to
 * that state, updates the Compose MutableState holders it was given, and launches one coroutine on
 * scope with the default start. The scope, the states and the collaborators all come from the
 * caller; nothing is created here except the launched coroutine.
 */
package app.actions2;

import ai.pellaro.mono.account.WholeAccountDeletion;
import app.actions3.CommsRepository;
import app.actions3.Recording;
import app.chat.SyncManager;
import app.dispatch.MatterSyncCoroutine;
import app.feed.FeedTask;
import app.portrait.ReviewOutcome;
import app.tasks.CoroutineTask;
import kotlinx.coroutines.Job;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AccountLoginTask implements Function0 {
    /**
     * Set only by the constructors, to a value from 0 to 4; invoke sends any value outside 0 to 3
     * to the state 4 branch.
     */
    public final int state;
    /**
     * account, listener and handler are typed Object because their meaning depends on state. Each
     * constructor fixes their types for its own state; a mismatched type would fail with
     * ClassCastException in invoke.
     */
    public final Object account;
    public final CoroutineScope scope;
    public final MutableState error;
    public final MutableState loading;
    /**
     * Holds a Boolean flag in states 0 and 2. In state 3 it holds the Job of the last launched
     * feed coroutine, or null.
     */
    public final MutableState pending;
    public final Object listener;
    public final Object handler;
    public final MutableState result;

    /**
     * state 0: account is a WholeAccountDeletion (may be null), listener a SyncManager, handler an
     * Function0.
     */
    public AccountLoginTask(WholeAccountDeletion account, CoroutineScope scope, MutableState error, MutableState loading, MutableState pending, SyncManager listener, Function0 handler, MutableState result) {
        this.state = 0;
        this.account = account;
        this.scope = scope;
        this.error = error;
        this.loading = loading;
        this.pending = pending;
        this.listener = listener;
        this.handler = handler;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // state selects which of the merged callbacks this instance runs
        int state = this.state;
        MutableState loading = this.loading;
        CoroutineScope scope = this.scope;
        MutableState error = this.error;
        MutableState pending = this.pending;
        MutableState result = this.result;
        switch (state) {
            case 0:
                WholeAccountDeletion account = (WholeAccountDeletion) this.account;
                SyncManager listener = (SyncManager) this.listener;
                Function0 callback = (Function0) this.handler;
                error.setValue(null);
                // loading must hold a non-null Boolean because it is unboxed here. The phone
                // action runs only when loading is true and an account is present. Otherwise the
                // sync path runs, and pending is raised first, so it is already true when
                // MatterSyncCoroutine starts.
                if (((Boolean) loading.getValue()).booleanValue() && account != null) {
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PhoneActionHandler(account, error, null, 0));
                } else {
                    pending.setValue(Boolean.TRUE);
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MatterSyncCoroutine(listener, callback, result, error, pending, null, 1));
                }
                return unit;
            case 1:
                CommsRepository repository = (CommsRepository) this.account;
                String token = (String) this.listener;
                Recording listener2 = (Recording) this.handler;
                // Unlike states 0 and 3, this state resets error to FALSE rather than null, so
                // here error holds a Boolean.
                error.setValue(Boolean.FALSE);
                CoroutineTask coroutineTask = new CoroutineTask(repository, token, listener2, (MutableState) this.loading, (MutableState) this.pending, result, (Continuation) null, 1);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutineTask);
                return unit;
            case 2:
                SyncManager listener3 = (SyncManager) this.listener;
                String account2 = (String) this.account;
                MutableState handlerState = (MutableState) this.handler;
                // In this state error holds the entered text, which is trimmed, so "  ok " is sent
                // as "ok". All three flags are set before the launch, so the coroutine starts with
                // loading and pending false and result true.
                String trimmed = StringsKt.trim((String) error.getValue()).toString();
                loading.setValue(Boolean.FALSE);
                pending.setValue(Boolean.FALSE);
                result.setValue(Boolean.TRUE);
                CoroutineTask coroutineTask2 = new CoroutineTask(listener3, account2, ReviewOutcome.Correct, trimmed, handlerState, result, (Continuation) null, 4);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutineTask2);
                return unit;
            case 3:
                String str = (String) this.account;
                SyncManager token2 = (SyncManager) this.listener;
                String handler = (String) this.handler;
                error.setValue(null);
                loading.setValue(null);
                // The previous feed job is cancelled before a new one is launched, so repeated
                // invokes do not leave earlier feed jobs running. The new Job is stored back in
                // pending so that the next invoke can cancel it.
                Job job = (Job) pending.getValue();
                if (job != null) {
                    job.cancel(null);
                }
                // result takes the new account string before the launch, so the coroutine finds it
                // already set.
                result.setValue(str);
                FeedTask feedTask = new FeedTask(token2, handler, result, pending, (Continuation) null, 2);
                pending.setValue(BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, feedTask));
                return unit;
            // State 4 changes no state itself; it only forwards every field to CoroutineTask.
            default:
                SyncManager tokenPlatform = (SyncManager) this.listener;
                String token3 = (String) this.account;
                Function0 listener4 = (Function0) this.handler;
                CoroutineTask coroutineTask3 = new CoroutineTask(tokenPlatform, token3, (Object) listener4, error, (MutableState) this.loading, (MutableState) this.pending, result, (Continuation) null, 10);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutineTask3);
                return unit;
        }
    }

    /**
     * state 1: account is a CommsRepository, listener a String, handler a Recording.
     */
    public AccountLoginTask(CoroutineScope scope, MutableState error, CommsRepository account, String listener, Recording handler, MutableState loading, MutableState pending, MutableState result) {
        this.state = 1;
        this.scope = scope;
        this.error = error;
        this.account = account;
        this.listener = listener;
        this.handler = handler;
        this.loading = loading;
        this.pending = pending;
        this.result = result;
    }

    /**
     * state 2: account is a String, handler a MutableState that is passed through to the
     * coroutine.
     */
    public AccountLoginTask(MutableState error, CoroutineScope scope, MutableState loading, MutableState pending, MutableState result, SyncManager listener, String account, MutableState handler) {
        this.state = 2;
        this.error = error;
        this.scope = scope;
        this.loading = loading;
        this.pending = pending;
        this.result = result;
        this.listener = listener;
        this.account = account;
        this.handler = handler;
    }

    /**
     * state 3: account and handler are Strings; pending must start as null or a Job.
     */
    public AccountLoginTask(String account, CoroutineScope scope, MutableState error, MutableState loading, MutableState pending, MutableState result, SyncManager listener, String handler) {
        this.state = 3;
        this.account = account;
        this.scope = scope;
        this.error = error;
        this.loading = loading;
        this.pending = pending;
        this.result = result;
        this.listener = listener;
        this.handler = handler;
    }

    /**
     * state 4: account is a String, handler an Function0.
     */
    public AccountLoginTask(SyncManager listener, Function0 handler, String account, CoroutineScope scope, MutableState error, MutableState loading, MutableState pending, MutableState result) {
        this.state = 4;
        this.scope = scope;
        this.listener = listener;
        this.account = account;
        this.handler = handler;
        this.error = error;
        this.loading = loading;
        this.pending = pending;
        this.result = result;
    }

}
