/*
 * Search target that opens the page of its route.
 */
package app.brain

import app.chat.YearMonthCompanion

/**
 * Открыть страницу [route].
 */
data class PageRoute(
    val route: YearMonthCompanion,
) : SearchTarget {
    override fun toString(): String = "Page(route=$route)"
}
