package app.dispatch

import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// The rest of StateSyncContinuation (src/main/java/app/dispatch/StateSyncContinuation.kt): kind 2, a copy of
// foundation's clickable press (the interaction emitted after the tap timeout, then kept in the clickable node's
// private press fields); no file builds it.
class StateSyncContinuation {
    /**
     * Kind 2: the interaction is emitted after a delay, then stored on the node.
     */
    constructor(target: MutableInteractionSource, interaction: x0.i_2, flag: Boolean, node: u0.f_2) :
        this(2, flag, interaction, target, node)

    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            else -> {
                val interaction = source as x0.i_2
                // The node field is written only after both the delay and the emit, never before.
                delay(u0.w_2.a)
                (first as MutableInteractionSource).emit(interaction)
                val node = second as u0.f_2
                // flag picks the field: true stores into M, false into J.
                if (flag) node.M = interaction else node.J = interaction
            }
        }
    }
}
