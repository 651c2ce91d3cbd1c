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
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The jobs ActionLambda launches (the trailing continuation of each constructor is the compiled lambda's, unused).
 * Action 2, a tap on the talk's camera view: the camera's frame goes to talk `talkId` now, as See's frames go
 * (LongSparseCleaner.handleChange, reason "tap"); `frameHeight` is the stage's, which the frame doesn't need.
 * Action 1, the number page's settings editor's Save: [saveNumberSettings].
 */
class RecordingTask private constructor(private val job: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    constructor(
        frameHeight: FloatState,
        scope: CoroutineScope,
        talkId: MutableState<String?>,
        cameraOn: MutableState<Boolean>,
        lastSent: MutableLongState,
        frames: LinkedHashMap<Int, Pair<Int, Int>>,
        sync: SyncManager,
        camera: CameraController,
        language: AppLanguage,
        frameCount: MutableIntState,
        marks: MutableState<Any?>,
        notice: MutableState<String?>,
        completion: Continuation<*>?,
    ) : this({ LongSparseCleaner.handleChange(scope, talkId, cameraOn, lastSent, frames, sync, camera, language, frameCount, marks, notice, "tap") })

    constructor(
        mode: String,
        greeting: String,
        quietFrom: String,
        greetingWas: JsonObject,
        quietTo: String,
        quietWas: JsonObject,
        sync: SyncManager,
        forwardTo: String,
        problem: MutableState<String?>,
        whoAnswers: JsonObject,
        busy: MutableState<Boolean>,
        completion: Continuation<*>?,
    ) : this({ saveNumberSettings(mode, greeting, quietFrom, greetingWas, quietTo, quietWas, sync, forwardTo, problem, whoAnswers, busy) })

    override suspend fun invoke(receiver: CoroutineScope) = job()
}

/**
 * Saves what the number page's open editor [mode] edits (PATCH …/comms/number): "greeting" the voicemail greeting's
 * [greeting] text, "quiet" the quiet hours [quietFrom]–[quietTo] (both blank: no quiet hours). The greeting, the quiet
 * hours and who answers go whole, each as the server gave it ([greetingWas], [quietWas], [whoAnswers] with
 * [forwardTo], blank when calls go to no phone) with the edit over it, so what the editor doesn't show stays.
 * [problem] gets what went wrong, or null once saved; [busy] ends either way.
 */
suspend fun saveNumberSettings(
    mode: String, greeting: String, quietFrom: String, greetingWas: JsonObject, quietTo: String, quietWas: JsonObject,
    sync: SyncManager, forwardTo: String, problem: MutableState<String?>, whoAnswers: JsonObject, busy: MutableState<Boolean>,
) {
    val voicemail = if (mode == "greeting") JsonObject(greetingWas + ("text" to JsonPrimitive(greeting))) else greetingWas
    val quiet = when {
        // None given stays none.
        mode != "quiet" -> quietWas.takeIf { it.isNotEmpty() } ?: JsonNull
        quietFrom.isBlank() && quietTo.isBlank() -> JsonNull
        else -> JsonObject(quietWas + mapOf("from" to JsonPrimitive(quietFrom.trim()), "to" to JsonPrimitive(quietTo.trim())))
    }
    val status = sync.commsRepository.update(buildJsonObject {
        put("voicemail_greeting", voicemail)
        put("quiet_hours", quiet)
        put("who_answers", whoAnswers)
        if (forwardTo.isNotBlank()) put("forward_to", forwardTo)
    })
    problem.value = when (status) {
        "OK" -> null
        "QUIET_HOURS_INVALID" -> "Quiet hours are two times of day, like 22:00 and 07:00."
        "GREETING_TOO_LONG" -> "That greeting is too long."
        else -> "Couldn’t save that."
    }
    busy.value = false
}
