package app.actions3

import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.files3.LongSparseCleaner
import app.paint.AppLanguage
import app.talk.CameraController
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A tap on the talk's camera view (ActionLambda's action 2): the camera's frame goes to talk [talkId] now, as See's
 * frames go (LongSparseCleaner.handleChange, reason "tap"). [frameHeight] is the stage's, which the frame doesn't need.
 */
class RecordingTask(
    private val frameHeight: FloatState,
    private val scope: CoroutineScope,
    private val talkId: MutableState<String?>,
    private val cameraOn: MutableState<Boolean>,
    private val lastSent: MutableLongState,
    private val frames: LinkedHashMap<Int, Pair<Int, Int>>,
    private val sync: SyncManager,
    private val camera: CameraController,
    private val language: AppLanguage,
    private val frameCount: MutableIntState,
    private val marks: MutableState<Any?>,
    private val notice: MutableState<String?>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(receiver: CoroutineScope) =
        LongSparseCleaner.handleChange(scope, talkId, cameraOn, lastSent, frames, sync, camera, language, frameCount, marks, notice, "tap")
}
