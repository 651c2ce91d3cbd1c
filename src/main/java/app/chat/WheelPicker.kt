/*
 * Renders a paged wheel from the shared NavigationState, whose current index, page count, drag
 * centre and navigation stack decide which TodayPage instances are drawn and where. Each caller
 * callback is wrapped into lambdas with fixed arguments, and a faint white glow may cover the
 * result.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import app.ui.TodayPage
import kotlin.math.roundToInt

/**
 * The wheel's current page and its direct neighbours, stacked in a clipped box and shifted by the
 * state's drag offset; an overlay tinted by [glowStrength] is drawn when it is above zero.
 */
@Composable
fun WheelPicker(
    glowStrength: Float,
    pickerState: NavigationState,
    itemHeight: Float,
    looping: Boolean,
    itemSpacing: Float,
    contentPadding: Float,
    enabled: Boolean,
    listState: SyncManager,
    onValueChange: (Any?, Any?) -> Unit,
    onScroll: (Any?, Any?, Any?) -> Unit,
    onFinish: (Any?, Any?) -> Unit,
) {
    Box(Modifier.fillMaxSize().clipToBounds()) {
        val s = pickerState.index.intValue
        // Clamped so index 0 draws only pages 0 and 1, and leftPanelCount acts as an inclusive
        // upper bound.
        for (i in (-1 + s).coerceAtLeast(0)..(1 + s).coerceAtMost(pickerState.leftPanelCount.intValue)) {
            // With s = 2 and itemHeight 100, page 1 shifts by 100 and page 3 by -100, each plus
            // the drag centre.
            val f = ( s - i ) * itemHeight
            val f2 = pickerState.center.floatValue + f
            val shift = remember<Density.() -> IntOffset>(looping, f2) {
                { IntOffset(0, if (looping) 0 else f2.roundToInt()) }
            }
            // With looping on, only the current page stays visible.
            Box(Modifier.fillMaxSize().offset(shift).alpha(if (looping && i != s) 0F else 1F)) {
                // Only the current page gets the offset of the first Home entry in the stack;
                // neighbours, or a stack without one, get 0.
                val f3 = if (i == s) pickerState.stack.firstOrNull { item -> item.destination == Home }?.offset ?: 0F else 0F
                // These adapters pass false for picks, true for confirms and null elsewhere, and
                // are remembered per callback.
                val pick = remember(onValueChange) { { onValueChange(null, false) } }
                val scroll = remember(onScroll) { { first: Any?, second: Any? -> onScroll(first, second, null) } }
                val pickValue = remember(onValueChange) { { value: Any? -> onValueChange(value, false) } }
                val confirm = remember(onValueChange) { { onValueChange(null, true) } }
                val confirmValue = remember(onValueChange) { { value: Any? -> onValueChange(value, true) } }
                val finish = remember(onFinish) { { onFinish(null, null) } }
                TodayPage(i, f3 , itemSpacing, contentPadding, enabled, false, listState, pick, scroll, pickValue, confirm, confirmValue, finish)
            }
        }
    }

    // Drawn after the pages so it covers them; a glowStrength of 0.5 gives white at alpha 0.03.
    if ( glowStrength > 0.001F)
        Box(Modifier.fillMaxSize().background(Color.White.copy(alpha = glowStrength * 0.06F), RectangleShape))
}
