package app.actions3

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Live call [call] sent to your phone (DeferredAction kind 9, a task page's "Take it on my phone"): the live calls'
 * transfer (POST …/comms/live/{talkId}/transfer, which marks the call transferred); [sending], raised by the tap,
 * falls once the answer is in, whatever it was. Written from its one call (variant 1, the only one built).
 */
class ResetTalkingStateJob(
    private val sync: SyncManager,
    private val call: LiveCall,
    private val sending: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val variant: Int,
) : Function2<Any?, Any?, Any?> {
    /** Runs as a launched block: [completion] is the coroutine's continuation. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val block: suspend () -> Any? = { transfer() }
        return block.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
    }

    private suspend fun transfer() {
        try {
            sync.liveCalls.process(call.talkId)
        } finally {
            sending.value = false
        }
    }
}
