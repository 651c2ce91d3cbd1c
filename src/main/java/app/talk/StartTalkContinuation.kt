/*
 * Sets up a call to a bot: builds a WebRTC offer, registers it with timezone, locale and device
 * labels through the sync layer, applies the returned answer, then starts the foreground service
 * and a session coroutine. The Compose state objects passed in are shared with CallStateHandler,
 * ConnectAction and runTalkSession, which read and change the same values. Setup failures release
 * WebRTC and end in Failed.
 */
package app.talk

import ai.pellaro.mono.talk.TalkForegroundService
import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.model2.ApiError
import app.chat.SyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.paint.AppLanguage
import app.model2.EmergencyCall
import app.model2.TalkCard
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
/** Starts a talk: creates the offer, registers it with the server, applies the answer and launches the session. */
internal suspend fun startTalkContinuation(
    webRtc: WebRtcSession, sync: SyncManager, botId: String, context: Context, token: String,
    scope: CoroutineScope,
    ready: MutableState<Boolean>,
    connectionState: MutableState<CallState>,
    errorText: MutableState<String?>,
    isBusy: MutableState<Boolean>,
    talkIdState: MutableState<String?>,
    startTimer: MutableLongState,
    session: CameraController,
    analytics: MutableState<Boolean>,
    foregroundNotifier: MutableState<Any?>,
    eventSink: () -> Unit,
    talkSink: MutableState<Job?>,
    talkFlow: MutableIntState,
    extras: MutableList<TalkTranscriptLine>,
    params: LinkedHashMap<Int, Pair<Int, Int>>,
    extras2: MutableList<TalkChart>,
    errors: AppLanguage,
    statusFlow: MutableState<String?>,
    retryFlow: MutableIntState,
    onEnd: MutableFloatState,
    onFail: MutableFloatState,
    timeoutFlow: MutableState<EmergencyCall?>,
    durationFlow: MutableState<TalkCard?>,
    modeFlow: MutableState<List<String>>,
    stateFlow: MutableState<Boolean>
) {
    // Nothing is touched when not ready, so a call made before readiness does nothing.
    if (!ready.value) return
    connectionState.value = CallState.Connecting
    // Clears any error left from an earlier attempt.
    errorText.value = null
    isBusy.value = false

    // Installed before the offer is created, so state changes during negotiation already reach the
    // handler.
    webRtc.stateHandler = CallStateHandler(
        webRtc, context, talkIdState, connectionState, startTimer,
        isBusy, session, scope, analytics, foregroundNotifier, sync
    )
    try {
        val sdp = webRtc.createOffer()
        val tz = TimeZone.getDefault().id
        val lang = Locale.getDefault().toLanguageTag()
        // A blank language tag falls back to "en".
        val locale = if (lang.isBlank()) "en" else lang
        // Empty string when the auth state is not SignedIn.
        val deviceId = (sync.api.auth.authStateFlow.value as? app.actions2.SignedIn)?.deviceId.orEmpty()
        val labels = mapOf("tz" to tz, "locale" to locale, "device_id" to deviceId)

        val started = sync.takeoverCache.startTalk("button", botId, sdp, labels)
        // Stored before the answer is applied, so the shared handler already sees the id if the
        // connection changes state.
        talkIdState.value = started.talkId

        webRtc.setAnswer(started.sdp)
        // The handler may already have moved the state, for example to Failed; only a call still
        // in Connecting becomes Talking and starts the timer.
        if (connectionState.value == CallState.Connecting) {
            connectionState.value = CallState.Talking
            startTimer.longValue = System.currentTimeMillis()
        }

        // Hang-up from the service goes through ConnectAction, which is handed talkSink, where the
        // session job is stored below.
        TalkForegroundService.onHangUpRequested = ConnectAction(
            context, sync, eventSink, scope, talkSink, talkIdState,
            analytics, foregroundNotifier, session, webRtc
        )
        TalkForegroundService.startService(context, token, botId)

        talkSink.value = scope.launch {
            runTalkSession(
                started, sync, webRtc, context, talkIdState, talkFlow, extras, params, extras2, errors,
                scope, connectionState, startTimer, session, analytics, foregroundNotifier, statusFlow,
                retryFlow, onEnd, onFail, timeoutFlow, durationFlow, eventSink, talkSink, modeFlow, stateFlow
            )
        }
    } catch (error: ApiError) {
        // ApiError is caught first so its own code is shown; anything else gets the generic code.
        webRtc.release()
        errorText.value = error.code
        connectionState.value = CallState.Failed
    } catch (error: Exception) {
        webRtc.release()
        errorText.value = "TALK_UNAVAILABLE"
        connectionState.value = CallState.Failed
    }
}
