package app.files2

import androidx.compose.foundation.ScrollState
import app.ui.ParsedMarkdownDoc

/**
 * Scrolls [progressCoordinator] to [currentPage]. When [indexed], the stored y position of the
 * page is used (48px above it) and, without one, the page's share of the parsed blocks; otherwise
 * the page's share of [pagedText].
 */
class PageProgressUpdater(
    private val indexed: Boolean,
    private val positionByPageIndex: Map<Int, Float>,
    private val currentPage: Int,
    private val progressCoordinator: ScrollState,
    private val parsedMarkdownDoc: ParsedMarkdownDoc?,
    private val pagedText: String,
) {
    suspend fun update() {
        if (indexed) {
            val startY = positionByPageIndex[currentPage]
            if (startY != null) {
                // Starts 48px above the stored y and never goes below 0; y 30 scrolls to 0, y 200
                // scrolls to 152.
                val lo = maxOf(0, startY.toInt() - 48)
                progressCoordinator.animateScrollTo(lo)
            } else {
                // A null document or one with no blocks still gives a divisor of 1.
                val totalPages = maxOf(1, parsedMarkdownDoc?.blocks?.size ?: 1)
                progressCoordinator.animateScrollTo(
                    (progressCoordinator.maxValue.toFloat() * currentPage / totalPages).toInt()
                )
            }
        } else {
            // A floor of 1 avoids dividing by zero on empty text; page 50, length 200 and maxValue
            // 1000 scroll to 250.
            val corpusLen = maxOf(1, pagedText.length)
            progressCoordinator.animateScrollTo(
                (currentPage.toFloat() / corpusLen * progressCoordinator.maxValue).toInt()
            )
        }
    }
}
