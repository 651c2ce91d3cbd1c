package app.talk;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import app.chat.SyncManager;
import app.files3.LongSparseCleaner;
import app.paint.AppLanguage;
import app.ui.ViewCleanupLambda;
import java.util.LinkedHashMap;

/**
 * One action type serves several steps of a camera switch, chosen by phase. This constructor
 * always sets phase 1.
 */
public final class CameraSwitchAction implements e9.a_2 {
    public final CameraController camera;
    public final s1.a1_2 lookup;
    public final AppLanguage session;
    public final s1.b1_2 store;
    public final p9.u_2 scope;
    public final s1.u0_2 first;
    public final s1.u0_2 second;
    public final LinkedHashMap cache;
    public final SyncManager listener;
    public final s1.u0_2 third;
    public final s1.u0_2 fourth;
    public final int phase;

    public CameraSwitchAction(CameraController cameraController, s1.b1_2 clockState, p9.u_2 coroutineScope, s1.u0_2 firstState, s1.u0_2 secondState, LinkedHashMap linkedHashMap, SyncManager syncManager, AppLanguage appLanguage, s1.a1_2 intState, s1.u0_2 thirdState, s1.u0_2 fourthState) {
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

    public CameraSwitchAction(p9.u_2 coroutineScope, s1.u0_2 firstState, s1.u0_2 secondState, s1.b1_2 clockState, LinkedHashMap linkedHashMap, SyncManager syncManager, CameraController cameraController, AppLanguage appLanguage, s1.a1_2 intState, s1.u0_2 thirdState, s1.u0_2 fourthState, int i) {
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
    public final Object invoke() {
        switch (this.phase) {
            case 0:
                LongSparseCleaner.handleChange(this.scope, this.first, this.second, this.store, this.cache, this.listener, this.camera, this.session, this.lookup, this.third, this.fourth, "change");
                break;
            case 1:
                CameraController cameraController = this.camera;
                s1.b1_2 clockState = this.store;
                p9.u_2 coroutineScope = this.scope;
                s1.u0_2 firstState = this.first;
                s1.u0_2 secondState = this.second;
                LinkedHashMap linkedHashMap = this.cache;
                SyncManager syncManager = this.listener;
                AppLanguage appLanguage = this.session;
                s1.a1_2 intState = this.lookup;
                s1.u0_2 thirdState = this.third;
                s1.u0_2 fourthState = this.fourth;
                // The clock state is reset to 0 before the switch starts.
                clockState.h(0L);
                // This phase-2 action is handed to openCamera. When invoked, it launches
                // TalkChangeDelay on the captured scope.
                CameraSwitchAction cameraSwitchAction = new CameraSwitchAction(coroutineScope, firstState, secondState, clockState, linkedHashMap, syncManager, cameraController, appLanguage, intState, thirdState, fourthState, 2);
                ViewCleanupLambda viewCleanupLambda = new ViewCleanupLambda(2);
                cameraController.getClass();
                // Toggle between the front and back camera and reopen the preview
                String facing = cameraController.cameraFacing.equals("back") ? "front" : "back";
                // If no camera id matches the new facing, nothing changes: the facing, cached
                // frames and open camera stay as they were.
                if (cameraController.findCameraId(facing) != null) {
                    cameraController.cameraFacing = facing;
                    Object lock = cameraController.lock;
                    // Both cached frames are cleared together under the controller's lock, so
                    // neither outlives the old camera.
                    synchronized (lock) {
                        cameraController.thumbnail = null;
                        cameraController.latestFrame = null;
                    }
                    TextureView textureView = cameraController.textureView;
                    if (textureView != null) {
                        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                        // Without a texture view or surface texture, only the facing and cached
                        // frames change. closeResources and openCamera are skipped.
                        if (surfaceTexture != null) {
                            // Resources are closed before reopening, and the camera is reopened at
                            // the view's current size.
                            cameraController.closeResources();
                            cameraController.openCamera(surfaceTexture, textureView.getWidth(), textureView.getHeight(), cameraSwitchAction, viewCleanupLambda);
                        }
                    }
                }
                break;
            case 2:
                p9.w_2.t(this.scope, null, new TalkChangeDelay(this.listener, this.cache, this.session, this.scope, this.first, this.second, this.third, this.fourth, this.lookup, this.store, null, this.camera), 3);
                break;
            // Phase 0 and any unrecognised phase both run handleChange with "change".
            default:
                LongSparseCleaner.handleChange(this.scope, this.first, this.second, this.store, this.cache, this.listener, this.camera, this.session, this.lookup, this.third, this.fourth, "change");
                break;
        }
        return q8.w_2.a;
    }
}
