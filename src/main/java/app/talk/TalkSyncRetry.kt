/*
 * Keeps one talk's server event stream running until the talk ends. Each pass collects streamTalk,
 * from the last sequence number, into a TalkEventReducer that gets the same retry counter, stop
 * flag and UI state holders as this class. When the stream stops for any reason other than a 404,
 * the retry count rises and the loop waits before reconnecting. Past 30 retries the call is marked
 * Dropped and torn down. A 404 instead breaks out and finishes the call. runTalkSession just
 * builds the class and runs it.
 */
package app.talk

import ai.pellaro.mono.talk.TalkForegroundService
import android.content.Context
import app.chat.SyncManager
import app.files3.LongSparseCleaner
import app.model2.ApiError
import app.paint.AppLanguage
import app.model2.EmergencyCall
import app.model2.TalkCard
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import kotlin.jvm.internal.Ref

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
class TalkSyncRetry(
    private val source: TalkStarted,
    private val repository: SyncManager,
    private val syncer: WebRtcSession,
    private val context: Context,
    private val activeTalkFlow: MutableState<String?>,
    private val session: MutableIntState,
    private val cacheStore: MutableList<TalkTranscriptLine>,
    private val pendingRequests: LinkedHashMap<Int, Pair<Int, Int>>,
    private val listStore: MutableList<TalkChart>,
    private val dispatcher: AppLanguage,
    private val scope: CoroutineScope,
    private val statusFlow: MutableState<CallState>,
    private val talkFlowFactory: MutableLongState,
    private val coordinator: CameraController,
    private val dataFlow: MutableState<Boolean>,
    private val loadingFlow: MutableState<Any?>,
    private val errorFlow: MutableState<String?>,
    private val connectionFlow: MutableIntState,
    private val primaryFlag: MutableFloatState,
    private val secondaryFlag: MutableFloatState,
    private val pollFlow: MutableState<EmergencyCall?>,
    private val ticketFlow: MutableState<TalkCard?>,
    private val jobFactory: () -> Unit,
    private val streamFlow: MutableState<Job?>,
    private val cursorFlow: MutableState<List<String>>,
    private val retryFlow: MutableState<Boolean>
) {
    /**
     * Returns with no cleanup when the stop flag is set or another talk is active, but finishes
     * the call when the server answers 404.
     */
    suspend fun run() {
        // A Ref box is passed to the reducer, so the reducer and this loop read and write one
        // shared counter.
        val retries = Ref.IntRef()
        // Shared with the reducer, so either side can end the loop.
        val stopped = Ref.BooleanRef()
        while (true) {
            // Ends quietly once stopped or when another talk has become the active one
            if (stopped.element || activeTalkFlow.value != source.talkId) return
            try {
                // Also reached when collect completes normally; the step below then counts it as a
                // retry, just like a failure.
                repository.takeoverCache.streamTalk(session.intValue, source.talkId).collect(
                    TalkEventReducer(
                        retries, syncer, context, cacheStore, pendingRequests, listStore, stopped,
                        dispatcher, scope, session, statusFlow, talkFlowFactory, coordinator, dataFlow,
                        loadingFlow, activeTalkFlow, repository, errorFlow, connectionFlow, primaryFlag,
                        secondaryFlag, pollFlow, ticketFlow, jobFactory, streamFlow, cursorFlow, retryFlow,
                    )
                )
            } catch (ex: ApiError) {
                // The talk is gone on the server side: finish the sync below
                if (ex.status == 404) break
            } catch (_: Exception) {
                // Any other failure falls through to the retry step.
                Unit
            }
            // A stop set during collection skips the counting; the check at the top of the loop
            // then returns.
            if (!stopped.element) {
                val count = retries.element + 1
                retries.element = count
                // The 31st consecutive retry gives up. Until then, count 1 waits 400 ms, count 5
                // waits 2000 ms, and from count 10 each wait is 4000 ms.
                if (count > 30) {
                    stopped.element = true
                    // Skips the teardown if the call is already Dropped. Either way, the next loop
                    // pass returns at the stop check and does not run finishCall.
                    if (statusFlow.value != CallState.Dropped) {
                        statusFlow.value = CallState.Dropped
                        LongSparseCleaner.closeCall(
                            coordinator, scope, dataFlow, loadingFlow, activeTalkFlow, repository, localEnd = false,
                        )
                        syncer.release()
                        TalkForegroundService.stopService(context)
                    }
                } else {
                    // Linear backoff, capped at four seconds
                    delay(minOf(4_000L, count * 400L))
                }
            }
        }
        // Reached only through the 404 break. The flag is set so the shared reducer also sees the
        // talk as stopped before the call is finished with close = true.
        stopped.element = true
        LongSparseCleaner.finishCall(
            coordinator, syncer, context, scope, jobFactory, streamFlow, activeTalkFlow,
            dataFlow, loadingFlow, repository, close = true,
        )
    }
}

/** Runs the talk's session: its event stream, reconnected until the talk ends (see [TalkSyncRetry]). */
internal suspend fun runTalkSession(
    started: TalkStarted, sync: SyncManager, webRtc: WebRtcSession, context: Context, talkId: MutableState<String?>, lastSeq: MutableIntState,
    lines: MutableList<TalkTranscriptLine>, frames: LinkedHashMap<Int, Pair<Int, Int>>, charts: MutableList<TalkChart>, language: AppLanguage,
    scope: CoroutineScope, callState: MutableState<CallState>, startTime: MutableLongState, camera: CameraController, cameraOn: MutableState<Boolean>,
    marks: MutableState<Any?>, statusText: MutableState<String?>, activeSeat: MutableIntState, seatX: MutableFloatState, seatY: MutableFloatState,
    emergency: MutableState<EmergencyCall?>, talkCard: MutableState<TalkCard?>, onClose: () -> Unit, talkJob: MutableState<Job?>,
    notes: MutableState<List<String>>, noted: MutableState<Boolean>,
) = TalkSyncRetry(
    started, sync, webRtc, context, talkId, lastSeq, lines, frames, charts, language, scope, callState, startTime, camera, cameraOn, marks,
    statusText, activeSeat, seatX, seatY, emergency, talkCard, onClose, talkJob, notes, noted,
).run()

