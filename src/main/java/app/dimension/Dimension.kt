package app.dimension

/** A width and height in whole units (pixels once converted). */
data class Dimension(val width: Int, val height: Int)
