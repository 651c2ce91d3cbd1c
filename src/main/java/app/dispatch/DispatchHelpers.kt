package app.dispatch

import app.paint.BookPaperScheme
import app.paint.PaperType

/** Colour look-ups of the UI kit on the book's paper scheme. */
object DispatchHelpers {
    /** The colour long of [role] in [scheme]. */
    @JvmStatic
    fun colorFor(scheme: BookPaperScheme, role: PaperType): Long = scheme.colorFor(role)
}
