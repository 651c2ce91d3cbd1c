package app.agent

import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.node.invalidateDraw
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Follows the presses of [node]'s interaction source while the node is attached: [ShimmerModifier.active] holds while
 * a press lasts, and each change redraws the overlay. [completion] and [kind] are the compiled form's slots, unused.
 */
class ShimmerPressWatch(
    private val node: ShimmerModifier,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val presses = mutableListOf<PressInteraction.Press>()
        node.source.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> presses.add(interaction)
                is PressInteraction.Release -> presses.remove(interaction.press)
                is PressInteraction.Cancel -> presses.remove(interaction.press)
            }
            val pressed = presses.isNotEmpty()
            if (pressed != node.active) {
                node.active = pressed
                node.invalidateDraw()
            }
        }
    }
}
