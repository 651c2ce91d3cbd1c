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

/** The lazy-list key of a river entry (RiverScreen's messages): its line's id, or a group's first line id. */
class ActionItemKey : (Any?) -> Any {
    override fun invoke(item: Any?): Any = when (item) {
        is CardActionItem -> item.message.id
        is AttachmentBundle -> "group:" + (item.messages.firstOrNull()?.id ?: "")
        else -> item.hashCode()
    }
}

/**
 * The key of row [index] of a lazy list over [items], as `items(list, key)` builds it for the index-based
 * `LazyListScope.items`: [key] of the item at that index. [kind] tells RiverScreen's sections apart.
 */
class ItemKeyLambda(val kind: Int, private val key: (Any?) -> Any, private val items: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
