package app.actions2

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import app.ui.PageSelection
import app.widgets.RailMetrics
import org.junit.Assert.assertEquals
import org.junit.Test

/** Choice 9's rule: the page a rail stands on (no file builds the rail yet). */
class SwitchingLambdaTest {
    private val widths = mutableStateMapOf(10 to 50f, 11 to 100f, 12 to 130f, 13 to 90f)
    private val rowKeys = mapOf(0 to 10, 1 to 11, 2 to 12, 3 to 13)

    @Test
    fun theLastPageThatFitsUnlessOneIsPicked() {
        val selection = mutableStateOf<PageSelection?>(null)
        val rail = SwitchingLambda(selection, listOf("a", "b", "c", "d"), RailMetrics(mutableFloatStateOf(0f)), rowKeys, widths)
        // Scrolled to 0 the area reaches 120: page 1 (100) fits, page 2 (130) ends the scan though page 3 would fit.
        assertEquals(1, rail.invoke())
        selection.value = PageSelection(3)
        assertEquals(3, rail.invoke())
    }
}
