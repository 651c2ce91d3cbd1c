/*
 * Collects TalkStreamItems and folds each event into shared Compose state and lists. Every item
 * first raises lastSeq and zeroes engine.element, then dispatches on its event. State strings,
 * TalkCard and DraftRef move callState and hand teardown to LongSparseCleaner. Transcript updates
 * merge into lines by id, capped at 600 entries. Seen, emergency and chart updates write their
 * values into state. Turn events set statusText, or, for Written, fill items and raise shouldPlay
 * behind a 3-second timer kept in playbackJob.
 */
package app.talk

import android.content.Context
import app.chat.SyncManager
import app.files3.LongSparseCleaner
import app.model2.DoingEvent
import app.model2.EmergencyCall
import app.model2.MatterEvent
import app.model2.PageReadEvent
import app.model2.StepEvent
import app.model2.TalkCard
import app.model2.Written
import app.paint.AppLanguage
import app.paint.Localizer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class TalkEventReducer(
    private val engine: Ref.IntRef,
    private val session: WebRtcSession,
    private val context: Context,
    private val lines: MutableList<TalkTranscriptLine>,
    private val seatPositions: LinkedHashMap<Int, Pair<Int, Int>>,
    private val charts: MutableList<TalkChart>,
    private val finished: Ref.BooleanRef,
    private val language: AppLanguage,
    private val scope: CoroutineScope,
    private val lastSeq: MutableIntState,
    private val callState: MutableState<CallState>,
    private val startTime: MutableLongState,
    private val callRepository: CameraController,
    private val participants: MutableState<Boolean>,
    private val transcript: MutableState<Any?>,
    private val callId: MutableState<String?>,
    private val sessionStore: SyncManager,
    private val statusText: MutableState<String?>,
    private val activeSeat: MutableIntState,
    private val seatX: MutableFloatState,
    private val seatY: MutableFloatState,
    private val emergencyCall: MutableState<EmergencyCall?>,
    private val talkCard: MutableState<TalkCard?>,
    private val actionCallback: () -> Unit,
    private val pendingAction: MutableState<Job?>,
    private val items: MutableState<List<String>>,
    private val shouldPlay: MutableState<Boolean>,
) : FlowCollector<TalkStreamItem> {
    /**
     * The single pending timer that lowers shouldPlay. A new one replaces it on each non-empty
     * Written.
     */
    private var playbackJob: Job? = null

    override suspend fun emit(value: TalkStreamItem) {
        val item = value
        // lastSeq only grows. If 9 is stored and seq 7 arrives, 9 stays. A null seq leaves it
        // unchanged.
        item.seq?.let { if (it > lastSeq.intValue) lastSeq.intValue = it }
        // Reset to 0 for every item, whatever its event.
        engine.element = 0
        when (val ev = item.event) {
            is StateUpdate -> when (ev.value) {
                "talking" -> if (callState.value == CallState.Connecting) {
                    // Only Connecting becomes Talking. A "talking" update in any other state is
                    // ignored.
                    callState.value = CallState.Talking
                    if (startTime.longValue == 0L) startTime.longValue = System.currentTimeMillis()
                }
                "ended" -> {
                    // Unlike "dropped", this branch sets Ending and does not stop the service.
                    callState.value = CallState.Ending
                    LongSparseCleaner.closeCall(callRepository, scope, participants, transcript, callId, sessionStore, localEnd = false)
                    session.release()
                }
                "dropped" -> {
                    callState.value = CallState.Dropped
                    LongSparseCleaner.closeCall(callRepository, scope, participants, transcript, callId, sessionStore, localEnd = false)
                    session.release()
                    TalkServiceController.stop(context)
                }
            }
            is TranscriptUpdate -> {
                val mine = ev.mine
                val final = ev.isFinal
                val id = ev.itemId
                val text = ev.text.trim()
                // Find by id, default to -1 (no match) when id is blank.
                val index = if (id.isNotEmpty()) {
                    lines.indexOfFirst { it.id == id }
                } else {
                    -1
                }
                // An existing line keeps its id and mine flag. Its text is replaced only by
                // non-blank text. isFinal latches: once final, a later non-final update leaves it
                // final.
                if (index >= 0) {
                    val prev = lines[index]
                    val newText = if (text.isEmpty()) prev.text else text
                    lines[index] = TalkTranscriptLine(
                        id = prev.id,
                        text = newText,
                        mine = prev.mine,
                        isFinal = prev.isFinal || final,
                    )
                } else if (text.isNotEmpty()) {
                    // A new line is added only for non-blank text. A blank id gets a random UUID,
                    // so id-less updates can never merge into an earlier line.
                    lines.add(
                        TalkTranscriptLine(
                            id = id.ifEmpty { UUID.randomUUID().toString() },
                            text = text,
                            mine = mine,
                            isFinal = final,
                        )
                    )
                }
                // A final line from the other party clears the status text.
                if (!mine && final) {
                    statusText.value = null
                }
                if (lines.size > 600) {
                    val drop = lines.size - 600
                    for (i in 0 until drop) lines.removeAt(0)
                }
            }
            is SeenUpdate -> {
                // Ignored unless isEnabled(participants) holds and the seq is the active seat.
                if (!LongSparseCleaner.isEnabled(participants)) return
                val seq = ev.seq
                if (seq != activeSeat.intValue) return
                // If the seq has no stored position, transcript and the seat coordinates stay as
                // they were.
                seatPositions[seq]?.let { pos ->
                    transcript.value = ev.marks
                    seatX.floatValue = pos.first.toFloat()
                    seatY.floatValue = pos.second.toFloat()
                }
            }
            is EmergencyUpdate -> emergencyCall.value = ev.call
            is ChartUpdate -> {
                val chart = ev.chart
                val idx = charts.indexOfFirst { it.chartId == chart.chartId }
                // A chart with a known chartId is replaced in place; an unknown one is appended.
                if (idx >= 0) charts[idx] = chart else charts.add(chart)
            }
            is app.talk.TalkCard -> {
                talkCard.value = ev.card
                // finished is set before the call is marked Ended and finishCall runs.
                finished.element = true
                callState.value = CallState.Ended
                LongSparseCleaner.finishCall(
                    callRepository, session, context, scope, actionCallback, pendingAction,
                    callId, participants, transcript, sessionStore, close = true,
                )
            }
            // finished is set even for a Dropped call. That case skips the Ended state and
            // finishCall.
            DraftRef -> {
                finished.element = true
                if (callState.value != CallState.Dropped) {
                    callState.value = CallState.Ended
                    LongSparseCleaner.finishCall(
                        callRepository, session, context, scope, actionCallback, pendingAction,
                        callId, participants, transcript, sessionStore, close = true,
                    )
                }
            }
            is TurnEvent -> when (val turn = ev.event) {
                is PageReadEvent -> {
                    // A page such as "docs/intro.md" becomes "intro" and fills the placeholder.
                    val base = turn.page.substringAfterLast('/')
                    val leaf = base.removeSuffix(".md")
                    statusText.value = Localizer.translate(
                        "Looking at %@",
                        arrayOf<Any>(leaf),
                        language,
                    )
                }
                is MatterEvent -> statusText.value = turn.title
                is StepEvent -> {
                    // line may be null here. A null or blank line leaves the status as it was.
                    turn.line?.takeUnless { it.isBlank() }?.let {
                        statusText.value = it
                    }
                }
                is DoingEvent -> {
                    turn.line.takeUnless { it.isBlank() }?.let {
                        statusText.value = it
                    }
                }
                is Written -> {
                    // An empty page list leaves items and shouldPlay untouched.
                    if (turn.pages.isNotEmpty()) {
                        @Suppress("UNCHECKED_CAST")
                        items.value = turn.pages as List<String>
                        shouldPlay.value = true
                        // Without this cancel, an older timer could lower shouldPlay during a
                        // newer write.
                        playbackJob?.cancel()
                        playbackJob = scope.launch {
                            // Playback turns off 3 seconds after the latest non-empty write.
                            kotlinx.coroutines.delay(3_000)
                            shouldPlay.value = false
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
