@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.actions2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet

/**
 * The helpers that ScreenContentLambda calls in compiled form (the composer passed by hand): the layout
 * policies, Spacer, Box, Image and the sheet's choice row of the libraries and the UI kit, and two small
 * joins. No file holds them; written from those calls.
 */
object ScreenHelpers {
    /** Runs [content] in [composer]'s composition and hands back what it gives. */
    private fun <T> composed(composer: Composer, content: @Composable () -> T): T = (content as (Composer, Int) -> T)(composer, 0)

    @JvmStatic
    fun columnMeasurePolicy(vertical: Arrangement.Vertical, horizontal: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        composed(composer) { columnMeasurePolicy(vertical, horizontal) }

    @JvmStatic
    fun rowMeasurePolicy(horizontal: Arrangement.Horizontal, vertical: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        composed(composer) { rowMeasurePolicy(horizontal, vertical) }

    /** Spacer(modifier). */
    @JvmStatic
    fun spacer(modifier: Modifier, composer: Composer) = composed(composer) { Spacer(modifier) }

    /** An empty Box(modifier). */
    @JvmStatic
    fun box(modifier: Modifier, composer: Composer, changed: Int) = composed(composer) { Box(modifier) }

    /** Image of [bitmap] scaled by [contentScale]. */
    @JvmStatic
    fun image(bitmap: ImageBitmap, description: String?, modifier: Modifier, contentScale: ContentScale, composer: Composer, changed: Int) =
        composed(composer) { Image(bitmap, description, modifier, contentScale = contentScale) }

    /** One choice of a sheet: [title] over [line]; a tap runs [onClick] (AgentLinkSheet.ChoiceRow). */
    @JvmStatic
    fun choiceRow(title: String, line: String, onClick: Function0<Any?>, composer: Composer, changed: Int) =
        composed(composer) { AgentLinkSheet.ChoiceRow(title, line) { onClick.invoke() } }

    @JvmStatic
    fun background(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)

    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    /**
     * graphicsLayer with the scale and the translation; [defaults] is the compiled call's mask, so alpha
     * (bit 4) and the elevation, shape and the rest keep the library's defaults.
     */
    @JvmStatic
    fun graphicsLayer(
        modifier: Modifier, scaleX: Float, scaleY: Float, alpha: Float, translationX: Float, translationY: Float,
        shadowElevation: Float, shape: Shape?, defaults: Int,
    ): Modifier = modifier.graphicsLayer(
        scaleX = scaleX, scaleY = scaleY, alpha = if (defaults and 4 != 0) 1f else alpha,
        translationX = translationX, translationY = translationY,
    )

    /** [prefix], the number, [suffix]: (3, "It only sells ", " a night, then stops.") gives "It only sells 3 a night, then stops.". */
    @JvmStatic
    fun surround(value: Int, prefix: String, suffix: String): String = prefix + value + suffix

    /** Closes three open parts in order, innermost first: a node for true, a replace group for false. */
    @JvmStatic
    fun endNodes(composer: Composer, first: Boolean, second: Boolean, third: Boolean) {
        for (node in booleanArrayOf(first, second, third)) {
            if (node) composer.endNode() else composer.endReplaceGroup()
        }
    }
}
