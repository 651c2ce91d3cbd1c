package app.talk;

import android.content.Context;
import app.files3.LongSparseCleaner;

/**
 * Each invoke builds a fresh copy through k and runs m on it, so state is never shared between
 * runs.
 */
public final class ChartSetupTask extends w8.i_2 implements e9.p_2 {
    public final CameraController camera;
    public final WebRtcSession session;
    public final Context context;
    public final p9.u_2 scope;
    public final e9.a_2 outsidePress;
    public final s1.u0_2 loadingState;
    public final s1.u0_2 errorState;
    public final s1.u0_2 dataState;
    public final s1.u0_2 selectionState;
    public final e.a1_2 launcher;

    public ChartSetupTask(CameraController cameraController, WebRtcSession webrtcSessionInstance, Context context, p9.u_2 scope, e9.a_2 outsidePress, s1.u0_2 loadingState, s1.u0_2 errorState, s1.u0_2 dataState, s1.u0_2 selectionState, e.a1_2 launcher, u8.d_2 continuation) {
        this.camera = cameraController;
        this.session = webrtcSessionInstance;
        this.context = context;
        this.scope = scope;
        this.outsidePress = outsidePress;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.dataState = dataState;
        this.selectionState = selectionState;
        this.launcher = launcher;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The receiver p1 reaches k but is dropped there. Only the continuation p2 is kept in the
        // copy.
        ChartSetupTask task = (ChartSetupTask) k((p9.u_2) p1, (u8.d_2) p2);
        q8.w_2 unit = q8.w_2.a;
        task.m(unit);
        return unit;
    }

    @Override
    public final u8.d_2 k(Object value, u8.d_2 continuation) {
        // Copies every field; only the continuation differs from this instance.
        return new ChartSetupTask(this.camera, this.session, this.context, this.scope, this.outsidePress, this.loadingState, this.errorState, this.dataState, this.selectionState, this.launcher, continuation);
    }

    @Override
    public final Object m(Object value) {
        q8.a_2.d(value);
        // All captured fields are handed over with a final flag of true. The task itself keeps no
        // result.
        LongSparseCleaner.startSession(this.camera, this.session, this.context, this.scope, this.outsidePress, this.loadingState, this.errorState, this.dataState, this.selectionState, this.launcher, true);
        return q8.w_2.a;
    }
}
