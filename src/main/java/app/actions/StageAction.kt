package app.actions

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.SyncManager
import app.files3.LongSparseCleaner
import app.paint.AppLanguage
import app.paint.Localizer
import app.talk.CallState
import app.talk.CameraController
import kotlinx.coroutines.CoroutineScope

/** The talk's See actions: a tap on the camera's view, and the See button. */
class StageAction private constructor(private val action: () -> Unit) : () -> Unit {

    /** A tap on the camera's view: its current frame goes to talk [talkId] now (reason "tap"). */
    constructor(
        scope: CoroutineScope, frameHeight: FloatState, talkId: MutableState<String?>, cameraOn: MutableState<Boolean>, lastSent: MutableLongState,
        frames: LinkedHashMap<Int, Pair<Int, Int>>, sync: SyncManager, camera: CameraController, language: AppLanguage, frameCount: MutableIntState,
        marks: MutableState<Any?>, notice: MutableState<String?>,
    ) : this({ LongSparseCleaner.handleChange(scope, talkId, cameraOn, lastSent, frames, sync, camera, language, frameCount, marks, notice, "tap") })

    /**
     * The See button: See on turns it off (the server is told); off, while talking, it turns on once the camera may be
     * used ([cameraGranted], else the camera is asked for and [cameraPending] is set) and there is a camera.
     */
    constructor(
        camera: CameraController, language: AppLanguage, askCamera: ManagedActivityResultLauncher<String, Boolean>, cameraOn: MutableState<Boolean>,
        scope: CoroutineScope, marks: MutableState<Any?>, talkId: MutableState<String?>, sync: SyncManager, callState: State<CallState>,
        notice: MutableState<String?>, cameraGranted: State<Boolean>, cameraPending: MutableState<Boolean>,
    ) : this({
        if (cameraOn.value) {
            LongSparseCleaner.closeCall(camera, scope, cameraOn, marks, talkId, sync, localEnd = true)
        } else if (callState.value == CallState.Talking) {
            notice.value = null
            if (cameraGranted.value) {
                if (camera.findCameraId(camera.cameraFacing) == null && camera.findCameraId("front") == null) {
                    notice.value = Localizer.translateWithDecorations("There's no camera I can use here.", language)
                } else {
                    cameraOn.value = true
                }
            } else {
                cameraPending.value = true
                askCamera.launch(Manifest.permission.CAMERA)
            }
        }
    })

    override fun invoke() = action()
}
