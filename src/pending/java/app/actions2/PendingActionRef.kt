package app.actions2

import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Kind 0 or 1 is fixed by the constructor used, and invoke casts the three slots back to match it.
 */
class PendingActionRef private constructor(
    @JvmField val kind: Int,
    @JvmField val service: Any,
    @JvmField val stateA: Any,
    @JvmField val stateB: Any,
) : () -> Any? {

    constructor(service: AccountService, stateA: MutableState<*>, stateB: MutableState<*>) :
        this(0, service, stateA, stateB)

    constructor(node: BringIntoViewResponderNode, coordinates: LayoutCoordinates, provider: e3.h0_2) :
        this(1, node, coordinates, provider)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        if (kind == 0) {
            // Clears the pending e-mail input and resets a pending e-mail auth state.
            val p = service as AccountService
            val a = stateA as MutableState<String>
            val b = stateB as MutableState<Any?>
            a.value = ""
            b.value = null
            // The flow stops after both inputs are cleared. The auth state resets only if it is
            // still PendingEmail, so another sign-in method in progress stays as it is.
            p.flow.stop(null)
            val d = p.authStateFlow
            if (d.value is PendingEmail) {
                d.value = SignInMethod.NONE
            }
            // Kind 0 gives Unit, and kind 1 gives whatever N0 returns.
            return Unit
        } else {
            return BringIntoViewResponderNode.N0(
                service as BringIntoViewResponderNode,
                stateA as LayoutCoordinates,
                stateB as e3.h0_2,
            )
        }
    }
}
