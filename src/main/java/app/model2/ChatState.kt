package app.model2

/**
 * An event of the account's live stream (…/events) once read: a wake, a call going live, the Mac's presence,
 * a shop summary, a works offer, brain ops from another device and the like.
 */
abstract class ChatState {
    companion object Shared {
        /** The reader of the events' string fields, as the Java side reaches it (`ChatState.Companion`). */
        @JvmField
        val Companion = StateCompanion()
    }
}
