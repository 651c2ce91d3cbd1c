/*
 * Sends each value from a collected flow to one of two bodies chosen by caseIndex, and casts the
 * four untyped constructor values to the types that body needs. Case 0 takes feed items, stores
 * the highest sequence seen and queues changes on a SyncManager for a flush job. Case 2 takes call
 * events: transcript updates edit a shared line list and emit a snapshot, and an end or drop marks
 * the call's state. Any other caseIndex does nothing, and the casts throw ClassCastException when
 * values of other types are passed.
 */
package app.chat

import app.actions.InputConnectionRequest
import app.actions2.ResumableTask
import app.actions3.LiveCallsState
import app.actions3.LiveLine
import app.model2.FeedItem
import app.model2.OtherState
import app.model2.ResyncState
import app.talk.Event
import app.talk.DraftRef
import app.talk.StateUpdate
import app.talk.TranscriptUpdate
import java.util.UUID
import kotlin.jvm.internal.Ref

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
/**
 * Flow collector shared by several `collect` call sites; [caseIndex] selects
 * the body that runs for each emitted value.
 */
class CollectorLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val caseIndex: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                val it = value as FeedItem
                val flag = first as Ref.IntRef
                val currentSeen = second as Ref.IntRef
                val context = third as SyncManager
                val forAccount = fourth as String
                // The caller's flag reads 0 after every item, even when nothing is stored.
                flag.element = 0

                val seq = it.seq
                val change = it.change
                // With currentSeen 10, seq 12 stores 12 and seq 8 with a resync stores 8. A null
                // seq never stores.
                val isReset = seq != null && (seq > currentSeen.element || change == ResyncState.INSTANCE)

                if (isReset) {
                    currentSeen.element = seq
                    // The value is saved under the account string, so each account keeps its own
                    // count.
                    context.prefs.edit().putInt(forAccount, currentSeen.element).apply()
                }
                if (change != OtherState.INSTANCE) {
                    context.pendingChanges.add(change)
                    // While a job is active, no second job starts, and new changes wait in
                    // pendingChanges.
                    val job = context.flushJob
                    // Relaunch only when no job is running.
                    if (!(job?.isActive == true)) {
                        context.flushJob =
                            context.scope.launch(block = ResumableTask(context, null, 18) as suspend CoroutineScope.() -> Unit)
                    }
                }
            }

            2 -> {
                val any = value as Event
                val preset = first as ArrayList<LiveLine>
                val emitter = second as FlowCollector<Any?>
                val context = third as InputConnectionRequest
                val syncState = fourth as String
                when (any) {
                    is TranscriptUpdate -> {
                        val text = any.text
                        // A random id never matches an existing line, so such an update is
                        // appended only when its text is non-empty.
                        val item = any.itemId.ifEmpty { UUID.randomUUID().toString() }
                        val indexOfFirst = preset.indexOfFirst { it.lineId == item }
                        // An existing line keeps its id and theirs flag and takes the new text and
                        // final flag, even when the new text is empty.
                        if (indexOfFirst >= 0) {
                            val current = preset[indexOfFirst]
                            preset[indexOfFirst] = LiveLine(
                                current.lineId,
                                text,
                                current.theirs,
                                any.isFinal,
                            )
                        } else if (text.isNotEmpty()) {
                            preset.add(
                                LiveLine(
                                    item,
                                    text,
                                    any.mine,
                                    any.isFinal,
                                )
                            )
                        }
                        // toList emits a new list after every transcript update, even one that
                        // changed nothing, so downstream never holds the mutable list.
                        emitter.emit(preset.toList())
                    }

                    is StateUpdate -> {
                        // Any other state value leaves the call's state unchanged.
                        if (any.value == "ended" || any.value == "dropped") {
                            val stateFlow = context.state as MutableStateFlow<LiveCallsState>
                            val map = stateFlow.value.states
                            val value = map[syncState]
                            // A call with no entry is treated as talking and so becomes ended.
                            var first = if (value == null) "talking" else value
                            // A transferred call keeps its state; anything else ends.
                            first = if (first == "transferred") "transferred" else "ended"
                            // The states map is replaced by a copy with this call's key set, so
                            // the flow receives a new value.
                            stateFlow.value = (
                                LiveCallsState.withStates(
                                    stateFlow.value,
                                    stateFlow.value.states + Pair(
                                        syncState,
                                        first
                                    )
                                )
                            )
                        }
                    }

                    // Idle changes nothing and emits nothing.
                    // (Idle is the stream's done, DraftRef: the one object among the talk events; a guess.)
                    DraftRef -> {}
                }
            }
        }
    }
}

