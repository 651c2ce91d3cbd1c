package app.ui

import app.chat.RiverLine

/**
 * An entry of the river's message list as RiverScreen hands it to [ThreadMessageContent]: one line, or a group of
 * lines folded together; [timestamp] (ms, 0 when unknown) decides the day headers.
 */
sealed class ActionItem {
    abstract val timestamp: Long
}

/** Lines folded into one collapsible group; it dates from its first line. */
class AttachmentBundle(val messages: List<RiverLine>) : ActionItem() {
    override val timestamp: Long get() = messages.firstOrNull()?.atMs ?: 0L
}

/** One line of the river. */
class CardActionItem(val message: RiverLine) : ActionItem() {
    override val timestamp: Long get() = message.atMs
}
