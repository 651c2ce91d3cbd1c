package app.message

import app.chat.ScreenKey

/** A push that opens a page. */
data class PageRoute(val route: ScreenKey) : Route()
