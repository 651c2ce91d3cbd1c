package app.shapes

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

/** Paths that cached draws build once per size. */
object Shapes {
    /** The cache scope's whole area as a rounded rectangle of corner [radius] (px). */
    @JvmStatic
    fun roundedPath(scope: CacheDrawScope, radius: Float): Path =
        Path().apply { addRoundRect(RoundRect(Rect(Offset.Zero, scope.size), CornerRadius(radius))) }
}

/**
 * A cached outline draw: the content, then, while [shown] answers true, [path] over it in the tint [filter] gives,
 * as a one-pixel line when [outlined], else filled.
 */
class OutlineDrawLambda(
    private val shown: () -> Any?,
    private val outlined: Boolean,
    private val path: Path,
    private val filter: ColorFilter,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        if (shown() == true) scope.drawPath(path, Color.White, style = if (outlined) Stroke(1f) else Fill, colorFilter = filter)
    }
}
