package app.talk

/** One event of a talk's stream, as [TalkEventParser] reads it: the cases extend [Event]. */
typealias TalkEvent = Event

/** The talk's stream is done (`done`): the talk is over. */
object DraftRef : Event() {
    override fun toString() = "Done"
}

/** What the peer connection reports about the line, handed to [CallStateHandler]. */
abstract class Signal

/** The line is connected. */
object Connected : Signal() {
    override fun toString() = "Connected"
}

/** The line is closed or failed for good. */
object Closed : Signal() {
    override fun toString() = "Closed"
}
