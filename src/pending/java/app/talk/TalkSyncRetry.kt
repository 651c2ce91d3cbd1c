package app.talk

import ai.pellaro.mono.talk.TalkForegroundService
import android.content.Context
import app.chat.SyncManager
import app.files3.LongSparseCleaner
import app.model2.ApiError
import app.paint.AppLanguage
import e2.Store
import p9.Coroutines
import s1.ClockState
import s1.FlagState
import kotlin.jvm.internal.Ref

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineScope
class TalkSyncRetry(
    private val source: AuthConfig,
    private val repository: SyncManager,
    private val syncer: WebRtcSession,
    private val context: Context,
    private val activeTalkFlow: MutableState<String?>,
    private val session: MutableIntState,
    private val cacheStore: Store,
    private val pendingRequests: LinkedHashMap<String, TalkRequest>,
    private val listStore: Store,
    private val dispatcher: AppLanguage,
    private val scope: CoroutineScope,
    private val statusFlow: MutableState<CallState>,
    private val talkFlowFactory: ClockState,
    private val coordinator: SessionState,
    private val dataFlow: MutableState<List<TalkEvent>>,
    private val loadingFlow: MutableState<Boolean>,
    private val errorFlow: MutableState<String?>,
    private val connectionFlow: MutableIntState,
    private val primaryFlag: FlagState,
    private val secondaryFlag: FlagState,
    private val pollFlow: MutableState<String?>,
    private val ticketFlow: MutableState<LongPollSubscription?>,
    private val jobFactory: Function0<Any?>,
    private val streamFlow: MutableState<TalkSession?>,
    private val cursorFlow: MutableState<String?>,
    private val retryFlow: MutableState<Int>
) {
    /**
     * Streams events for source.talkId and reconnects after every end or failure. It stops when
     * the run is stopped, another talk becomes active, the server answers 404, or more than 30
     * retries pass.
     */
    suspend fun run() {
        // These are refs so the reducer reads and updates the same counter and stop flag.
        val retries = Ref.IntRef()
        val stopped = Ref.BooleanRef()
        while (true) {
            // Ends quietly once stopped or when another talk has become the active one
            if (stopped.element || activeTalkFlow.value != source.talkId) return
            try {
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
                // Other failures, and a stream that simply ends, fall through and count as one
                // retry.
                Unit
            }
            if (!stopped.element) {
                // Waits are 400 ms on retry 1, 2000 ms on retry 5, and 4000 ms from retry 10 on.
                val count = retries.element + 1
                retries.element = count
                // After giving up, the next pass returns at the top, so finishSync below is
                // skipped.
                if (count > 30) {
                    stopped.element = true
                    // If the state is already Dropped, teardown is skipped so it doesn't run
                    // twice.
                    if (statusFlow.value != CallState.Dropped) {
                        statusFlow.value = CallState.Dropped
                        LongSparseCleaner.stopSync(
                            coordinator, scope, dataFlow, loadingFlow, activeTalkFlow, repository, ownRun = false,
                        )
                        syncer.release()
                        TalkForegroundService.stopService(context)
                    }
                } else {
                    // Linear backoff, capped at four seconds
                    Coroutines.delay(minOf(4_000L, count * 400L))
                }
            }
        }
        stopped.element = true
        // Only the 404 path reaches this teardown, with ownRun = true.
        LongSparseCleaner.finishSync(
            coordinator, syncer, context, scope, jobFactory, streamFlow, activeTalkFlow,
            dataFlow, loadingFlow, repository, ownRun = true,
        )
    }
}
