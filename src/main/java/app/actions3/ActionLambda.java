/*
 * Packs four different zero-argument actions into one Function0, so any of them can be handed to a
 * UI element as a plain callback. Each constructor stores its arguments into the same untyped
 * fields and sets stateIndex to 0, 1, 2 or 3, and invoke switches on that index and casts the
 * fields back. Branch 0 forwards to AgentLinkSheet.togglePlayback when an index is present, and
 * branches 1 and 2 each start a RecordingTask coroutine in the stored scope. The last branch
 * chooses between closing the camera, showing a notice, opening the camera and asking for camera
 * permission. Every field is final, so an instance always runs the same branch.
 */
package app.actions3;

import android.content.Context;

import app.chat.SyncManager;
import app.files3.LongSparseCleaner;
import app.office.AgentLinkSheet;
import app.paint.AppLanguage;
import app.paint.Localizer;
import app.talk.CallState;
import app.talk.CameraController;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.FloatState;
import androidx.compose.runtime.MutableLongState;

import java.util.LinkedHashMap;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.serialization.json.JsonObject;

/**
 * One callback type covers four actions (the third and fourth are the talk's See: a tap on the camera's view, and
 * the See button; action 1 is the number page's settings editor's Save, its RecordingTask saveNumberSettings).
 * One callback type covers them. The constructor used fixes stateIndex, and that picks the
 * branch in invoke. Each branch casts the shared Object fields back to the types its constructor
 * stored, so a field's name does not describe what it holds in every branch.
 */
public final class ActionLambda implements Function0 {
    /**
     * Set once by the constructor. Values 1, 2 and 0 have their own cases, and 3 is handled by the
     * default branch of invoke.
     */
    public final int stateIndex;
    /**
     * The Object fields change type with the constructor: firstArg holds an Integer for index 0, a
     * String for 1, a FloatState for 2 and a CameraController for 3. A cast in invoke only
     * succeeds in the branch whose constructor stored that type.
     */
    public final Object firstArg;
    public final Object repository;
    /**
     * Typed MutableState in every constructor. In branch 3 it holds the camera-open flag that
     * invoke reads and writes.
     */
    public final MutableState isBusy;
    public final CoroutineScope scope;
    public final Object permissionState;
    public final Object messageSink;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object callback;
    public final Object label;
    public final MutableState query;
    public final Object context;

    /**
     * Sets index 1. invoke marks isBusy true, then passes these values on to a RecordingTask with
     * the same casts.
     */
    public ActionLambda(CoroutineScope scope, MutableState isBusy, String label, String firstArg, String permissionState, JsonObject messageSink, String secondArg, JsonObject thirdArg, SyncManager repository, String callback, MutableState query, JsonObject context) {
        this.stateIndex = 1;
        this.scope = scope;
        this.isBusy = isBusy;
        this.label = label;
        this.firstArg = firstArg;
        this.permissionState = permissionState;
        this.messageSink = messageSink;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.repository = repository;
        this.callback = callback;
        this.query = query;
        this.context = context;
    }

    /**
     * Sets index 2. The scope is used both to launch the task and as one of the task's own
     * arguments.
     */
    public ActionLambda(CoroutineScope scope, FloatState firstArg, MutableState isBusy, MutableState query, MutableLongState secondArg, LinkedHashMap repository, SyncManager callback, CameraController label, AppLanguage context, MutableIntState thirdArg, MutableState permissionState, MutableState messageSink) {
        this.stateIndex = 2;
        this.scope = scope;
        this.firstArg = firstArg;
        this.isBusy = isBusy;
        this.query = query;
        this.secondArg = secondArg;
        this.repository = repository;
        this.callback = callback;
        this.label = label;
        this.context = context;
        this.thirdArg = thirdArg;
        this.permissionState = permissionState;
        this.messageSink = messageSink;
    }

    /**
     * Sets index 0. firstArg may be null, and invoke then does nothing.
     */
    public ActionLambda(Context context, CommsRepository callback, Integer firstArg, String label, CoroutineScope scope, MutableState isBusy, MutableState query, MutableState permissionState, MutableState messageSink, MutableState secondArg, MutableIntState thirdArg, MutableIntState repository) {
        this.stateIndex = 0;
        this.firstArg = firstArg;
        this.scope = scope;
        this.isBusy = isBusy;
        this.thirdArg = thirdArg;
        this.repository = repository;
        this.query = query;
        this.permissionState = permissionState;
        this.messageSink = messageSink;
        this.callback = callback;
        this.label = label;
        this.secondArg = secondArg;
        this.context = context;
    }

    /**
     * Sets index 3. In invoke, messageSink is read as the call state, label as the
     * permission-granted flag, context as the permission-pending flag and secondArg as the notice
     * text.
     */
    public ActionLambda(CameraController firstArg, AppLanguage thirdArg, ManagedActivityResultLauncher repository, MutableState isBusy, CoroutineScope scope, MutableState query, MutableState permissionState, SyncManager callback, MutableState messageSink, MutableState secondArg, MutableState label, MutableState context) {
        this.stateIndex = 3;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.repository = repository;
        this.isBusy = isBusy;
        this.scope = scope;
        this.query = query;
        this.permissionState = permissionState;
        this.callback = callback;
        this.messageSink = messageSink;
        this.secondArg = secondArg;
        this.label = label;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.stateIndex) {
            case 0:
                Integer num = (Integer) this.firstArg;
                // A null index turns the tap into a no-op rather than unboxing null.
                if (num != null) {
                    AgentLinkSheet.togglePlayback((Context) this.context, (CommsRepository) this.callback, num.intValue(), (String) this.label, this.scope, this.isBusy, this.query, (MutableState) this.permissionState, (MutableState) this.messageSink, (MutableState) this.secondArg, (MutableIntState) this.thirdArg, (MutableIntState) this.repository);
                }
                break;
            case 1:
                // Busy is set before the launch, so the UI already reads true while the coroutine
                // is still being scheduled. The same state object is also handed to the task.
                this.isBusy.setValue(Boolean.TRUE);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecordingTask((String) this.label, (String) this.firstArg, (String) this.permissionState, (JsonObject) this.messageSink, (String) this.secondArg, (JsonObject) this.thirdArg, (SyncManager) this.repository, (String) this.callback, this.query, (JsonObject) this.context, this.isBusy, null));
                break;
            case 2:
                // Unlike branch 1, this branch changes no state before launching.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecordingTask((FloatState) this.firstArg, this.scope, this.isBusy, this.query, (MutableLongState) this.secondArg, (LinkedHashMap) this.repository, (SyncManager) this.callback, (CameraController) this.label, (AppLanguage) this.context, (MutableIntState) this.thirdArg, (MutableState) this.permissionState, (MutableState) this.messageSink, null));
                break;
            default:
                CameraController cameraController = (CameraController) this.firstArg;
                AppLanguage appLanguage = (AppLanguage) this.thirdArg;
                ManagedActivityResultLauncher permissionRequester = (ManagedActivityResultLauncher) this.repository;
                MutableState cameraOpen = this.isBusy;
                CoroutineScope coroutineScope = this.scope;
                MutableState firstState = this.query;
                MutableState secondState = (MutableState) this.permissionState;
                SyncManager syncManager = (SyncManager) this.callback;
                State callState = (MutableState) this.messageSink;
                MutableState noticeState = (MutableState) this.secondArg;
                State permissionGranted = (MutableState) this.label;
                MutableState permissionPending = (MutableState) this.context;
                // An open camera is closed first, whatever the call state. Only a closed camera
                // goes on to the call-state check.
                if ((Boolean) cameraOpen.getValue()) {
                    LongSparseCleaner.closeCall(cameraController, coroutineScope, cameraOpen, firstState, secondState, syncManager, true);
                } else if ((CallState) callState.getValue() == CallState.Talking) {
                    // Clears any earlier notice, so a notice is only shown when this run sets it.
                    noticeState.setValue(null);
                    if ((Boolean) permissionGranted.getValue()) {
                        // Tries the controller's current facing first, then "front". The notice is
                        // shown only when both lookups return null. For example, if the current
                        // facing has no camera but a front camera exists, the camera still opens.
                        if (cameraController.findCameraId(cameraController.cameraFacing) == null && cameraController.findCameraId("front") == null) {
                            noticeState.setValue(Localizer.INSTANCE.translateWithDecorations("There's no camera I can use here.", appLanguage));
                        } else {
                            cameraOpen.setValue(Boolean.TRUE);
                        }
                    } else {
                        // Pending is set before the permission request is launched, so it already
                        // reads true while the request is open.
                        permissionPending.setValue(Boolean.TRUE);
                        permissionRequester.launch("android.permission.CAMERA");
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
