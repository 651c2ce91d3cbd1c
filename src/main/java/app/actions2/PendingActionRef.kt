package app.actions2

import androidx.compose.runtime.MutableState

/**
 * Kind 0 or 1 is fixed by the constructor used, and invoke casts the three slots back to match it.
 */
class PendingActionRef private constructor(
    @JvmField val kind: Int,
    @JvmField val service: Any,
    @JvmField val stateA: Any,
    @JvmField val stateB: Any,
) : () -> Any? {

    constructor(service: AuthRepository, stateA: MutableState<*>, stateB: MutableState<*>) :
        this(0, service, stateA, stateB)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        if (kind == 0) {
            // Clears the pending e-mail input and resets a pending e-mail auth state.
            val p = service as AuthRepository
            val a = stateA as MutableState<String>
            val b = stateB as MutableState<Any?>
            a.value = ""
            b.value = null
            // The pending provider sign-in ends after both inputs are cleared.
            p.cancelPendingEmail()
            // Kind 0 gives Unit; kind 1 (foundation's bring-into-view, in the pending piece) builds nothing here.
            return Unit
        }
        return null
    }
}
