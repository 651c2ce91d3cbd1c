/*
 * Turns connection signals into shared call state. Connected moves a Connecting call to Talking
 * and records the start time once. Unsteady copies its flag into micMuted. Closed during an open
 * call marks it Dropped, then calls closeCall, releases the engine, stops the service and launches
 * endTalk, in that order.
 */
package app.talk

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.files3.LongSparseCleaner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CallStateHandler(
    private val engine: WebRtcSession,
    private val context: Context,
    private val callId: MutableState<String?>,
    private val callState: MutableState<CallState>,
    private val startTime: MutableLongState,
    private val micMuted: MutableState<Boolean>,
    private val callRepository: CameraController,
    private val scope: CoroutineScope,
    private val participants: MutableState<Boolean>,
    private val transcript: MutableState<Any?>,
    private val sessionStore: SyncManager,
) : (Signal) -> Unit {
    override fun invoke(signal: Signal) {
        when (signal) {
            Connected -> {
                // A Connected signal that arrives with no call id is ignored.
                if (callId.value == null) return
                if (callState.value == CallState.Connecting) {
                    callState.value = CallState.Talking
                    // Zero means no start time has been recorded yet, so a later Connected keeps
                    // the first timestamp.
                    if (startTime.longValue == 0L) {
                        startTime.longValue = System.currentTimeMillis()
                    }
                }
            }
            is Unsteady -> micMuted.value = signal.isUnsteady
            Closed -> {
                // Only a call that is Connecting or Talking is torn down. Setting Dropped here
                // means any further Closed signal finds another state and does nothing, so
                // teardown runs at most once per open call.
                if (callState.value == CallState.Connecting || callState.value == CallState.Talking) {
                    callState.value = CallState.Dropped
                    LongSparseCleaner.closeCall(callRepository, scope, participants, transcript, callId, sessionStore, localEnd = false)
                    engine.release()
                    TalkServiceController.stop(context)
                    // endTalk runs in the scope, and runCatching swallows any failure it throws.
                    callId.value?.let { id ->
                        scope.launch { runCatching { sessionStore.takeoverCache.endTalk(id) } }
                    }
                }
            }
        }
    }
}
