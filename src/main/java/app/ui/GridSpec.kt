package app.ui

/**
 * Grid geometry: column count, tile size in dp, the size of each row and the
 * maximum row width in dp.
 */
data class Spec(val columns: Int, val tileDp: Int, val rowSizes: List<Int>, val maxRowWidthDp: Int)
