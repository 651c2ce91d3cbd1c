package app.conversion

import app.dimension.Dimension

/** Converts a size from one unit to another (density-independent units to pixels, by [scale]). */
class UnitConverter(private val scale: Float) {
    fun convert(size: Dimension): Dimension = Dimension((size.width * scale).toInt(), (size.height * scale).toInt())
}
