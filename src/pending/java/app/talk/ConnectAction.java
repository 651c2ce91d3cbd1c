package app.talk;

import android.content.Context;

import app.chat.SyncManager;
import app.files3.LongSparseCleaner;

/**
 * phase chooses the step. 0 and 1 call connectTalk directly, and every other value launches
 * ChartSetupTask on the scope.
 */
public final class ConnectAction implements e9.a_2 {
    public final CameraController camera;
    public final Context context;
    public final e9.a_2 callback;
    public final WebRtcSession peer;
    public final p9.u_2 scope;
    public final s1.u0_2 first;
    public final s1.u0_2 second;
    public final s1.u0_2 third;
    public final s1.u0_2 fourth;
    public final SyncManager listener;
    public final int phase;

    public ConnectAction(Context context, SyncManager listener, e9.a_2 callback, p9.u_2 scope, s1.u0_2 first, s1.u0_2 second, s1.u0_2 third, s1.u0_2 fourth, CameraController camera, WebRtcSession peer) {
        // This constructor always sets phase 2, so invoke takes the ChartSetupTask branch. Its
        // parameter order differs from the other constructor.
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

    public ConnectAction(CameraController camera, WebRtcSession peer, Context context, p9.u_2 scope, e9.a_2 callback, s1.u0_2 first, s1.u0_2 second, s1.u0_2 third, s1.u0_2 fourth, SyncManager listener, int phase) {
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
    public final Object invoke() {
        switch (this.phase) {
            // Phases 0 and 1 behave identically: each calls connectTalk with true as the final
            // argument.
            case 0:
                SyncManager syncManager = this.listener;
                LongSparseCleaner.connectTalk(this.camera, this.peer, this.context, this.scope, this.callback, this.first, this.second, this.third, this.fourth, syncManager, true);
                break;
            case 1:
                SyncManager syncManager2 = this.listener;
                LongSparseCleaner.connectTalk(this.camera, this.peer, this.context, this.scope, this.callback, this.first, this.second, this.third, this.fourth, syncManager2, true);
                break;
            // Reached by every phase other than 0 and 1, not only by 2.
            default:
                CameraController cameraController = this.camera;
                WebRtcSession webRtcSession = this.peer;
                Context context = this.context;
                p9.u_2 coroutineScope = this.scope;
                e9.a_2 actionCallback = this.callback;
                s1.u0_2 firstState = this.first;
                s1.u0_2 secondState = this.second;
                s1.u0_2 thirdState = this.third;
                s1.u0_2 fourthState = this.fourth;
                SyncManager syncManager3 = this.listener;
                p9.w_2.t(coroutineScope, null, new ChartSetupTask(cameraController, webRtcSession, context, coroutineScope, actionCallback, firstState, secondState, thirdState, fourthState, syncManager3, null), 3);
                break;
        }
        return q8.w_2.a;
    }
}
