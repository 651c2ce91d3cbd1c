/*
 * A Function0 callback that either ends a call or starts a setup task, depending on its phase.
 * Phases 0 and 1 both call LongSparseCleaner.finishCall with all the captured objects and true.
 * Any other phase, including the 2 that the first constructor sets, launches a ChartSetupTask
 * coroutine in scope with the same objects. Every branch returns Unit, and the launch does not
 * wait for the task.
 */
package app.talk;

import android.content.Context;

import app.chat.SyncManager;
import app.files3.LongSparseCleaner;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ConnectAction implements Function0<Unit> {
    public final CameraController camera;
    public final Context context;
    public final Function0 callback;
    public final WebRtcSession peer;
    public final CoroutineScope scope;
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;
    public final MutableState fourth;
    public final SyncManager listener;
    public final int phase;

    /**
     * Always sets phase 2, so invoke takes the default branch and launches ChartSetupTask.
     */
    public ConnectAction(Context context, SyncManager listener, Function0 callback, CoroutineScope scope, MutableState first, MutableState second, MutableState third, MutableState fourth, CameraController camera, WebRtcSession peer) {
        this.phase = 2;
        this.scope = scope;
        this.camera = camera;
        this.peer = peer;
        this.context = context;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.listener = listener;
    }

    /**
     * Takes the phase explicitly. Both 0 and 1 lead to the same finishCall call.
     */
    public ConnectAction(CameraController camera, WebRtcSession peer, Context context, CoroutineScope scope, Function0 callback, MutableState first, MutableState second, MutableState third, MutableState fourth, SyncManager listener, int phase) {
        this.phase = phase;
        this.camera = camera;
        this.peer = peer;
        this.context = context;
        this.scope = scope;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.listener = listener;
    }

    @Override
    public final Unit invoke() {
        switch (this.phase) {
            case 0:
                SyncManager syncManager = this.listener;
                // The same call as phase 1, with true as the final argument.
                LongSparseCleaner.finishCall(this.camera, this.peer, this.context, this.scope, this.callback, this.first, this.second, this.third, this.fourth, syncManager, true);
                break;
            case 1:
                SyncManager syncManager2 = this.listener;
                LongSparseCleaner.finishCall(this.camera, this.peer, this.context, this.scope, this.callback, this.first, this.second, this.third, this.fourth, syncManager2, true);
                break;
            default:
                CameraController cameraController = this.camera;
                WebRtcSession webRtcSession = this.peer;
                Context context = this.context;
                CoroutineScope coroutineScope = this.scope;
                Function0 actionCallback = this.callback;
                MutableState firstState = this.first;
                MutableState secondState = this.second;
                MutableState thirdState = this.third;
                MutableState fourthState = this.fourth;
                SyncManager syncManager3 = this.listener;
                // The fields are read into locals and passed to ChartSetupTask with a null last
                // argument. launch returns right away with the default context and start.
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChartSetupTask(cameraController, webRtcSession, context, coroutineScope, actionCallback, firstState, secondState, thirdState, fourthState, syncManager3, null));
                break;
        }
        return Unit.INSTANCE;
    }
}
