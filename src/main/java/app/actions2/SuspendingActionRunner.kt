/*
 * Runs one of five suspend jobs against a SyncManager, chosen by switchId, and writes the outcome
 * into Compose states the caller supplies. Each state has a fixed role per job: results go to
 * resultState or secondaryState, and busyState is the flag the caller raised before launching.
 * Most jobs end by lowering busyState, but the last one stores its offer there instead.
 */
package app.actions2

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class SuspendingActionRunner private constructor(
    private val viewModel: SyncManager,
    private val resultState: MutableState<Any?>? = null,
    private val secondaryState: MutableState<Any?>? = null,
    private val busyState: MutableState<Any?>? = null,
    private val switchId: Int,
) : suspend (CoroutineScope) -> Unit {
    /** The compiled callers' form (ConfirmActionRunner, DeferredAction): the states, then the lambda's completion. */
    constructor(viewModel: SyncManager, resultState: MutableState<Any?>?, secondaryState: MutableState<Any?>?, busyState: MutableState<Any?>?, completion: Continuation<*>?, switchId: Int) :
        this(viewModel, resultState, secondaryState, busyState, switchId)

    /**
     * The compiled form with one state fewer (DeferredAction kind 2, ConfirmActionRunner's default): the message's
     * state, then the busy flag that the caller raised before the launch and that the runner lowers at the end.
     */
    constructor(viewModel: SyncManager, resultState: MutableState<Any?>?, busyState: MutableState<Any?>?, completion: Continuation<*>?, switchId: Int) :
        this(viewModel, resultState, secondaryState = null, busyState = busyState, switchId = switchId)


    override suspend operator fun invoke(scope: CoroutineScope) {
        when (this.switchId) {
            0 -> {
                // The finally block lowers the busy flag even if checkMembership throws. Only the
                // second element of the returned pair is stored.
                try {
                    val res = this.viewModel.navigator.checkMembership()
                    val joined = res.second
                    this.resultState?.value = joined
                } finally {
                    this.busyState?.value = false
                }
            }
            1 -> {
                // This job expects resultState to hold the entered code text, which is trimmed
                // first, so " AB12 " is sent as "AB12".
                val code = (this.resultState?.value as kotlin.String)
                val res = this.viewModel.eventLog.fetchWork(code.trim())
                // Checked in order: claimed true, then a reason reported by its enum name, then a
                // generic line. A null result lands on the generic line.
                this.secondaryState?.value =
                    if (res?.claimed == true) "Invite claimed."
                    else if (res?.reason != null) "Couldn't claim: " + res.reason.name
                    else "Couldn't claim right now."
                this.busyState?.value = false
            }
            2 -> {
                try {
                    // The boolean from f maps to "Deleted" or "Try again", and the finally lowers
                    // busy on success or failure.
                    val ok = this.viewModel.messaging.f()
                    this.resultState?.value = if (ok) "Deleted" else "Try again"
                } finally {
                    this.busyState?.value = false
                }
            }
            3 -> {
                val file = this.viewModel.messaging.l()
                this.resultState?.value = file
                // secondaryState records whether no file came back, so a null file from l() sets
                // it to true.
                this.secondaryState?.value = file == null
                this.busyState?.value = false
            }
            else -> {
                // secondaryState holds the section key. Only "tastes" or "rhythms" reaches
                // fetchMergeOffer, and any other value, including null, stores null.
                val which = this.secondaryState?.value as kotlin.String?
                val offer = if (which == "tastes" || which == "rhythms") {
                    this.viewModel.fetchMergeOffer(which)
                } else null
                // Here busyState receives the offer itself rather than a Boolean.
                this.busyState?.value = offer
            }
        }
    }
}
