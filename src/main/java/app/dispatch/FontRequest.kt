package app.dispatch

/** The font request a page's settle animation passes on (its style index). */
data class FontRequest(val style: Int)
