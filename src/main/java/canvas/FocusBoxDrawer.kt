package canvas

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * Draws a photo's focus box as an outline over it; the four values are fractions of the canvas (width, height,
 * left, top, the order app.chat.ScreenContentLambda passes them). No file holds the class; written from that call.
 */
class FocusBoxDrawer(private val width: Float, private val height: Float, private val left: Float, private val top: Float) :
    (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val w = scope.size.width
        val h = scope.size.height
        scope.drawRect(
            Color.White,
            topLeft = Offset(left * w, top * h),
            size = Size(width * w, height * h),
            style = Stroke(width = 2f * scope.density),
        )
    }
}
