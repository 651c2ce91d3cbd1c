/*
 * A Function0 callback whose phase field picks what invoke does. Phase 1 comes from the first
 * constructor. It resets the clock state to 0, flips the camera between "back" and "front" and
 * reopens the preview, passing a phase-2 copy of itself as the open callback. Phase 2 launches a
 * TalkChangeDelay coroutine in scope. Phase 0, and any value other than 1 or 2, calls
 * LongSparseCleaner.handleChange with "change". Every instance built here hands the same state
 * objects, map and managers on to the next by reference.
 */
package app.talk;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import app.chat.SyncManager;
import app.files3.LongSparseCleaner;
import app.paint.AppLanguage;
import java.util.LinkedHashMap;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CameraSwitchAction implements Function0<Unit> {
    public final CameraController camera;
    public final MutableIntState lookup;
    public final AppLanguage session;
    public final MutableLongState store;
    public final CoroutineScope scope;
    public final MutableState first;
    public final MutableState second;
    public final LinkedHashMap cache;
    public final SyncManager listener;
    public final MutableState third;
    public final MutableState fourth;
    /**
     * Selects the branch in invoke. The first constructor always sets 1; the second takes the
     * value from its last argument.
     */
    public final int phase;

    /**
     * Its argument order differs from the second constructor's, so swapping one call for the other
     * means reordering arguments, not just adding the phase.
     */
    public CameraSwitchAction(CameraController cameraController, MutableLongState clockState, CoroutineScope coroutineScope, MutableState firstState, MutableState secondState, LinkedHashMap linkedHashMap, SyncManager syncManager, AppLanguage appLanguage, MutableIntState intState, MutableState thirdState, MutableState fourthState) {
        this.phase = 1;
        this.camera = cameraController;
        this.store = clockState;
        this.scope = coroutineScope;
        this.first = firstState;
        this.second = secondState;
        this.cache = linkedHashMap;
        this.listener = syncManager;
        this.session = appLanguage;
        this.lookup = intState;
        this.third = thirdState;
        this.fourth = fourthState;
    }

    /**
     * Used by the phase-1 branch with phase 2, so that the reopened camera's callback launches
     * TalkChangeDelay.
     */
    public CameraSwitchAction(CoroutineScope coroutineScope, MutableState firstState, MutableState secondState, MutableLongState clockState, LinkedHashMap linkedHashMap, SyncManager syncManager, CameraController cameraController, AppLanguage appLanguage, MutableIntState intState, MutableState thirdState, MutableState fourthState, int i) {
        this.phase = i;
        this.scope = coroutineScope;
        this.first = firstState;
        this.second = secondState;
        this.store = clockState;
        this.cache = linkedHashMap;
        this.listener = syncManager;
        this.camera = cameraController;
        this.session = appLanguage;
        this.lookup = intState;
        this.third = thirdState;
        this.fourth = fourthState;
    }

    @Override
    public final Unit invoke() {
        switch (this.phase) {
            case 0:
                LongSparseCleaner.handleChange(this.scope, this.first, this.second, this.store, this.cache, this.listener, this.camera, this.session, this.lookup, this.third, this.fourth, "change");
                break;
            case 1:
                CameraController cameraController = this.camera;
                MutableLongState clockState = this.store;
                CoroutineScope coroutineScope = this.scope;
                MutableState firstState = this.first;
                MutableState secondState = this.second;
                LinkedHashMap linkedHashMap = this.cache;
                SyncManager syncManager = this.listener;
                AppLanguage appLanguage = this.session;
                MutableIntState intState = this.lookup;
                MutableState thirdState = this.third;
                MutableState fourthState = this.fourth;
                // The clock is reset before the switch is tried, so it reads 0 even when no camera
                // faces the other way.
                clockState.setLongValue(0L);
                // This phase-2 copy shares every state object with this instance, so the coroutine
                // it later launches sees the same clock, map and states.
                CameraSwitchAction cameraSwitchAction = new CameraSwitchAction(coroutineScope, firstState, secondState, clockState, linkedHashMap, syncManager, cameraController, appLanguage, intState, thirdState, fourthState, 2);
                // The error callback passed to openCamera ignores its argument and just returns
                // Unit.
                kotlin.jvm.functions.Function1 viewCleanupLambda = error -> Unit.INSTANCE;
                // Throws NullPointerException here if no controller was given, before any state
                // changes.
                cameraController.getClass();
                // Toggle between the front and back camera and reopen the preview
                String facing = cameraController.cameraFacing.equals("back") ? "front" : "back";
                // Only a facing with a camera id is applied; otherwise cameraFacing, thumbnail and
                // latestFrame stay as they were. Example: "back" gives "front", and "front" or any
                // other value gives "back".
                if (cameraController.findCameraId(facing) != null) {
                    cameraController.cameraFacing = facing;
                    Object lock = cameraController.lock;
                    // Both frames are cleared inside one hold of the controller's lock, so code
                    // synchronizing on it never sees one cleared and the other still from the old
                    // camera.
                    synchronized (lock) {
                        cameraController.thumbnail = null;
                        cameraController.latestFrame = null;
                    }
                    TextureView textureView = cameraController.textureView;
                    // Without a view or a ready surface texture, cameraFacing is still updated but
                    // the camera is not reopened here.
                    if (textureView != null) {
                        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                        if (surfaceTexture != null) {
                            // The current camera's resources are closed before the new one is
                            // opened on the same surface, at the view's current width and height.
                            cameraController.closeResources();
                            cameraController.openCamera(surfaceTexture, textureView.getWidth(), textureView.getHeight(), cameraSwitchAction, viewCleanupLambda);
                        }
                    }
                }
                break;
            case 2:
                // Started with the default context and start mode. invoke returns without waiting
                // for it.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TalkChangeDelay(this.listener, this.cache, this.session, this.scope, this.first, this.second, this.third, this.fourth, this.lookup, this.store, null, this.camera));
                break;
            default:
                LongSparseCleaner.handleChange(this.scope, this.first, this.second, this.store, this.cache, this.listener, this.camera, this.session, this.lookup, this.third, this.fourth, "change");
                break;
        }
        return Unit.INSTANCE;
    }
}
