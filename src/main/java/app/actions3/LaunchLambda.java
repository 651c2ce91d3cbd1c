/*
 * Packs three zero-argument actions into one Function0, chosen by which constructor ran. Index 0
 * launches a ConsentFlowJob with a repository, a string, a flag and a recording. Index 1 cancels a
 * running Job, hides a view, runs a callback and starts an animation. Index 2 sets a state to true
 * and launches a ConsentFlowJob with a SyncManager and two callbacks. source, argument and target
 * are untyped and hold different types per constructor, so each branch casts them back to what its
 * constructor stored.
 */
package app.actions3;

import app.chat.ConsentFlowJob;
import app.chat.SyncManager;
import app.util.UiUtils;
import kotlinx.coroutines.Job;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.animation.core.Animatable;

public final class LaunchLambda implements Function0 {
    /**
     * Fixed by the constructor: 0, 1 or 2, with 2 handled by the default branch of invoke.
     */
    public final int stateIndex;
    public final Object source;
    public final MutableState state;
    public final Object argument;
    public final CoroutineScope scope;
    public final Object target;
    public final boolean flag;

    /**
     * Index 1: state holds the running Job or null, argument holds the shown flag, and target
     * holds the animation to run.
     */
    public LaunchLambda(Function0 source, MutableState state, MutableState argument, CoroutineScope scope, Animatable target, boolean flag) {
        this.stateIndex = 1;
        this.source = source;
        this.state = state;
        this.argument = argument;
        this.scope = scope;
        this.target = target;
        this.flag = flag;
    }

    /**
     * Index 0: every value is passed unchanged to the ConsentFlowJob, including state.
     */
    public LaunchLambda(CoroutineScope scope, CommsRepository source, String argument, boolean flag, Recording target, MutableState state) {
        this.stateIndex = 0;
        this.scope = scope;
        this.source = source;
        this.argument = argument;
        this.flag = flag;
        this.target = target;
        this.state = state;
    }

    /**
     * Index 2: state is set to true before the launch and is also handed to the job.
     */
    public LaunchLambda(CoroutineScope scope, MutableState state, SyncManager source, Function1 argument, boolean flag, Function0 target) {
        this.stateIndex = 2;
        this.scope = scope;
        this.state = state;
        this.source = source;
        this.argument = argument;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.stateIndex) {
            case 0:
                // Launches with no state change beforehand, unlike the index 2 branch.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConsentFlowJob((CommsRepository) this.source, (String) this.argument, this.flag, (Recording) this.target, this.state, null));
                break;
            case 1:
                Function0 callback = (Function0) this.source;
                MutableState shownState = (MutableState) this.argument;
                Animatable itemStore = (Animatable) this.target;
                // The state holds the running Job or null. That task is cancelled before
                // anything else, so it cannot act after the view is dismissed.
                Job taskHandle = (Job) this.state.getValue();
                if (taskHandle != null) {
                    taskHandle.cancel((java.util.concurrent.CancellationException) null);
                }
                // The view is hidden before the callback runs, so the callback already sees the
                // flag as false.
                shownState.setValue(Boolean.FALSE);
                callback.invoke();
                // The animation is started last, in the same scope, with the stored flag.
                UiUtils.launchAnimation(this.scope, itemStore, this.flag);
                break;
            default:
                SyncManager syncManager = (SyncManager) this.source;
                Function1 function = (Function1) this.argument;
                Function0 onDone = (Function0) this.target;
                // Set to true before the launch, so the state reads true even before the job
                // begins.
                this.state.setValue(Boolean.TRUE);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConsentFlowJob(syncManager, function, this.flag, onDone, this.state, null));
                break;
        }
        return Unit.INSTANCE;
    }
}
