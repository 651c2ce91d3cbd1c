package ui.brush

import app.path.Brush
import app.path.Color2
import app.path.ShaderBrush

data class BrushStyle(
    val value: ShaderBrush,
    override val alpha: Float,
) : BrushSpec {
    override val brush: Brush
        get() = value
    /**
     * The shader brush does the painting, so color is always Unspecified.
     */
    override val color: Long
        get() {
            Color2.stability
            return Color2.Unspecified
        }
}
