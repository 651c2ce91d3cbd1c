/*
 * Coroutine body that runs LongSparseCleaner.finishCall once with the camera, the WebRTC session,
 * context, scope, callback, four mutable states and the sync manager it captured, passing true as
 * the final flag. It has no suspension points: invokeSuspend does its work in one step.
 */
package app.talk;

import android.content.Context;
import app.chat.SyncManager;
import app.files3.LongSparseCleaner;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda of arity 2 whose state is only the captured references; each run works on a fresh
 * copy made by create.
 */
public final class ChartSetupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CameraController camera;
    public final WebRtcSession session;
    public final Context context;
    public final CoroutineScope scope;
    public final Function0 outsidePress;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final MutableState dataState;
    public final MutableState selectionState;
    public final SyncManager launcher;

    public ChartSetupTask(CameraController cameraController, WebRtcSession webrtcSessionInstance, Context context, CoroutineScope scope, Function0 outsidePress, MutableState loadingState, MutableState errorState, MutableState dataState, MutableState selectionState, SyncManager launcher, Continuation continuation) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, continuation);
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
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A new task bound to the given continuation is created and started directly. Its result
        // is discarded and Unit is returned, so a caller never sees the coroutine suspended
        // marker.
        ChartSetupTask task = (ChartSetupTask) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies every captured reference into the new instance; only the continuation differs, so
        // copies share the same states and session.
        return new ChartSetupTask(this.camera, this.session, this.context, this.scope, this.outsidePress, this.loadingState, this.errorState, this.dataState, this.selectionState, this.launcher, continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // If the coroutine was resumed with a failure, it is rethrown here and finishCall does not
        // run.
        ResultKt.throwOnFailure(value);
        LongSparseCleaner.finishCall(this.camera, this.session, this.context, this.scope, this.outsidePress, this.loadingState, this.errorState, this.dataState, this.selectionState, this.launcher, true);
        return Unit.INSTANCE;
    }
}
