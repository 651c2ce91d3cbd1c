package app.message

/** Ends the collection of a response stream early (its "done" or "error" event); a collector's caller catches it. */
object Abort : RuntimeException("response stream ended") {
    private fun readResolve(): Any = Abort
}
