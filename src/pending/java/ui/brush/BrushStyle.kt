/*
 * Pairs a ShaderBrush with an alpha as a BrushSpec: brush returns the shader brush, and color
 * always reports Color.Unspecified's raw value.
 */
package ui.brush

import app.path.ShaderBrush

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
data class BrushStyle(
    val value: ShaderBrush,
    override val alpha: Float,
) : BrushSpec {
    override val brush: Brush
        get() = value
    override val color: Long
        get() {
            Color.stability
            return Color.Unspecified.value.toLong()
        }
}
