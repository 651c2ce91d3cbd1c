package app.chat

import app.actions.InputConnectionRequest
import app.actions2.ResumableTask
import app.actions3.LiveCallsState
import app.actions3.LiveLine
import app.model2.FeedItem
import app.model2.OtherState
import app.model2.ResyncState
import app.talk.Event
import app.talk.Idle
import app.talk.StateUpdate
import app.talk.TranscriptUpdate
import java.util.UUID
import kotlin.jvm.internal.Ref

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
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
) : s9.h_2<Any?> {
    /**
     * Each case casts the captured values to its own types; pairing a caseIndex with the wrong
     * captures fails with ClassCastException.
     */
    override suspend fun i(value: Any?) {
        when (caseIndex) {
            0 -> {
                val it = value as FeedItem
                val flag = first as Ref.IntRef
                val currentSeen = second as Ref.IntRef
                val context = third as SyncManager
                val forAccount = fourth as String
                // The flag is cleared on every item, whatever the item holds.
                flag.element = 0

                val seq = it.seq
                val change = it.change
                // With seen at 5, seq 7 resets; seq 3 resets only with ResyncState, moving seen
                // back to 3. A null seq never resets.
                val isReset = seq != null && (seq > currentSeen.element || change == ResyncState)

                if (isReset) {
                    currentSeen.element = seq
                    // Saved under the forAccount key; apply writes asynchronously.
                    context.prefs.edit().putInt(forAccount, currentSeen.element).apply()
                }
                // OtherState is neither recorded nor able to start a job.
                if (change != OtherState) {
                    context.notifiedIds.add(change)
                    // A null job counts as not running, so the first change launches one.
                    val job = context.job
                    // Relaunch only when no job is running.
                    if (!(job?.a() == true)) {
                        context.job =
                            context.scope.launch(block = ResumableTask(context, null, 18) as suspend CoroutineScope.() -> Unit)
                    }
                }
            }

            1 -> {
                val open = value as Boolean
                val panel = third as r1.o1_2
                val card = first as g1.x0_2
                if (!open || !card.b()) {
                    g1.v_2.r(card)
                } else {
                    g1.v_2.A(
                        second as u3.y_2,
                        card,
                        panel.n(),
                        fourth as u3.k_2,
                        panel.b,
                    )
                }
            }

            2 -> {
                val any = value as Event
                val preset = first as ArrayList<LiveLine>
                val emitter = second as s9.h_2<Any?>
                val context = third as InputConnectionRequest
                val syncState = fourth as String
                when (any) {
                    is TranscriptUpdate -> {
                        val text = any.text
                        // An empty itemId gets a fresh random id, so it can never update an
                        // existing line.
                        val item = any.itemId.ifEmpty { UUID.randomUUID().toString() }
                        val indexOfFirst = preset.indexOfFirst { it.lineId == item }
                        // Updating keeps lineId and theirs, replacing text and final; even empty
                        // text overwrites.
                        if (indexOfFirst >= 0) {
                            val current = preset[indexOfFirst]
                            preset[indexOfFirst] = LiveLine(
                                lineId = current.lineId,
                                text = text,
                                theirs = current.theirs,
                                final = any.isFinal,
                            )
                        } else if (text.isNotEmpty()) {
                            // A new line with empty text is not added.
                            preset.add(
                                LiveLine(
                                    lineId = item,
                                    text = text,
                                    theirs = any.mine,
                                    final = any.isFinal,
                                )
                            )
                        }
                        // Emits a copy so later edits to preset do not alter an already emitted
                        // list.
                        emitter.i(preset.toList())
                    }

                    is StateUpdate -> {
                        // Any other state value leaves the call states untouched.
                        if (any.value == "ended" || any.value == "dropped") {
                            val stateFlow = context.state as MutableStateFlow<LiveCallsState>
                            val map = stateFlow.value.states
                            val value = map[syncState]
                            // A missing entry reads as talking, which then becomes ended; only
                            // transferred survives.
                            var first = if (value == null) "talking" else value
                            // A transferred call keeps its state; anything else ends.
                            first = if (first == "transferred") "transferred" else "ended"
                            // The + on the map replaces the entry for syncState and keeps all
                            // other entries.
                            stateFlow.j(
                                null,
                                LiveCallsState.withStates(
                                    stateFlow.value,
                                    stateFlow.value.states + Pair(
                                        syncState,
                                        first
                                    )
                                ),
                            )
                        }
                    }

                    // Idle changes nothing and emits nothing.
                    Idle -> {}
                }
            }

            3 -> {
                // Cancel and wait for the previous child before starting the next one.
                val previous = (first as Ref.ObjectRef<Any?>).element as Job?
                if (previous != null) {
                    previous.c(s0.f0_2("Child of the scoped flow was cancelled", 1))
                    previous.u()
                }
                // The new job is stored so the next value can cancel it.
                first.element = p9.w_2.t(
                    second as CoroutineScope,
                    null,
                    t9.i_2(
                        third as t9.k_2,
                        fourth as s9.h_2<Any?>,
                        value,
                        null,
                    ),
                    1
                )
            }

            else -> {
                // Each counter goes up on one event kind and down on its partner; other types
                // leave all counters unchanged.
                val any: Any = value as x0.f_2
                val third = third as Ref.IntRef
                val alterBinder = second as Ref.IntRef
                val boolProperty: Ref.IntRef = first as Ref.IntRef
                var valLine = 1
                var isChanged: Int = 0
                if (any is x0.i_2) {
                    boolProperty.element++
                } else if (any is x0.j_2) {
                    boolProperty.element--
                } else if (any is x0.h_2) {
                    boolProperty.element--
                } else if (any is x0.d_2) {
                    alterBinder.element++
                } else if (any is x0.e_2) {
                    alterBinder.element--
                } else if (any is x0.b_2) {
                    third.element++
                } else if (any is x0.c_2) {
                    third.element--
                }

                // A counter is active only above zero; with two i and one j it is 1, so active.
                val firstActive = boolProperty.element > 0
                val secondActive = alterBinder.element > 0
                val thirdActive = third.element > 0

                val v = this.fourth as u0.d0_2

                if (v.x != firstActive) {
                    v.x = firstActive
                    isChanged = 1
                }
                if (v.y != secondActive) {
                    v.y = secondActive
                    isChanged = 1
                }
                // A change to z forces the call below; otherwise it runs only if x or y changed.
                if (v.z != thirdActive) {
                    v.z = thirdActive
                } else {
                    valLine = isChanged
                }
                // Called at most once per value, and only when at least one flag actually flipped.
                if (valLine != 0) {
                    e3.m_2.k(v)
                }
            }
        }
    }
}
