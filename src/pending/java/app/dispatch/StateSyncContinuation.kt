package app.dispatch

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.design.Motion
import app.sync.StateSyncHolder
import app.sync.StateSyncStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

import androidx.compose.foundation.interaction.MutableInteractionSource
/** Kind: 0 = flash, then copy the source state, 1 = submit a label and keep it when refused, 2 = delayed interaction emit. */
class StateSyncContinuation private constructor(
    private val kind: Int,
    private val flag: Boolean,
    private val source: Any?,
    private val first: Any?,
    private val second: Any?,
) {
    /**
     * Kind 1: when the store refuses the holder's label, the holder is written back into the
     * state.
     */
    constructor(store: StateSyncStore, holder: StateSyncHolder, flag: Boolean, state: MutableState<Any?>) :
        this(1, flag, state, store, holder)

    /**
     * Kind 2: the interaction is emitted after a delay, then stored on the node.
     */
    constructor(target: MutableInteractionSource, interaction: x0.i_2, flag: Boolean, node: u0.f_2) :
        this(2, flag, interaction, target, node)

    constructor(flag: Boolean, animatable: Animatable<Float, AnimationVector1D>, source: MutableState<Any?>, target: MutableState<Any?>) :
        this(0, flag, source, animatable, target)

    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val dst = second as MutableState<Any?>
                val src = source as State<Any?>
                // Equal values or a set flag copy the value straight away, with no flash.
                if (src.value === dst.value || flag) { dst.value = src.value; return }
                val animatable = first as Animatable<Float, AnimationVector1D>
                // Snapping to 1 first makes every flash start from full, even if an earlier fade
                // was cut off.
                animatable.snapTo(1f)
                animatable.animateTo(0f, Motion.tween(210))
                // animateTo suspends, so the copy lands only after the fade finishes.
                dst.value = src.value
            }
            1 -> {
                val host = second as StateSyncHolder
                val accepted = (first as StateSyncStore).submit(host.label, flag)
                if (!accepted) (source as MutableState<Any?>).value = host
            }
            else -> {
                val interaction = source as x0.i_2
                // The node field is written only after both the delay and the emit, never before.
                delay(u0.w_2.a)
                (first as MutableInteractionSource).a(interaction)
                val node = second as u0.f_2
                // flag picks the field: true stores into M, false into J.
                if (flag) node.M = interaction else node.J = interaction
            }
        }
    }
}
