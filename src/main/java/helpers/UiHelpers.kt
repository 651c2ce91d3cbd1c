package helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.paint.BookPaperScheme
import app.paint.PaperType

/** Small UI joins that app.actions2.ScreenContentLambda calls; no file holds them, written from those calls. */
object UiHelpers {
    /** The colour of [token] in [palette]. */
    @JvmStatic
    fun color(palette: BookPaperScheme, token: PaperType): Color = palette.color(token)

    /** [modifier] filled with [token]'s colour in [shape]. */
    @JvmStatic
    fun background(palette: BookPaperScheme, token: PaperType, modifier: Modifier, shape: Shape): Modifier =
        modifier.background(palette.color(token), shape)

    /** A [height]-unit Spacer under what came before, then [state]'s value (the compiled call reads it right after). */
    @JvmStatic
    fun spacerThenValue(modifier: Modifier, height: Float, composer: Composer, state: State<*>): Any? {
        val gap: @Composable () -> Unit = { Spacer(modifier.height(height.dp)) }
        @Suppress("UNCHECKED_CAST")
        (gap as (Composer, Int) -> Unit)(composer, 0)
        return state.value
    }

    @JvmStatic
    fun concat(first: String, second: String): String = first + second
}
