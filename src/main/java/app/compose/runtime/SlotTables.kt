package app.compose.runtime

/**
 * A composition's slot table as ActionTask's kind 11 reads it: [GroupArrays.FIELDS] ints per group in [groups]
 * (the last one is where the group's data starts in [slots]), an optional value per group in [values].
 */
class SlotSource(val groups: IntArray, val slots: Array<Any?>, val values: Map<Int, Any?> = emptyMap()) {
    /** The number of groups. */
    val size: Int get() = groups.size / GroupArrays.FIELDS

    fun openTransaction(): Transaction = Transaction(this)
}

/** One read of a [SlotSource]; [close] ends it (reads after that fail). */
class Transaction(private val source: SlotSource) {
    private var open = true

    val groups: IntArray get() = check(open).let { source.groups }
    val groupCount: Int get() = source.size
    val slotCount: Int get() = source.slots.size

    fun hasValue(group: Int): Boolean = check(open).let { source.values.containsKey(group) }
    fun value(group: Int): Any? = check(open).let { source.values[group] }
    fun slot(group: Int, offset: Int): Any? = check(open).let { source.slots[GroupArrays.dataStart(source.groups, group) + offset] }

    fun close() {
        open = false
    }
}

object GroupArrays {
    const val FIELDS = 5

    /** Where [group]'s data starts among the slots (its last field). */
    @JvmStatic
    fun dataStart(groups: IntArray, group: Int): Int = groups[group * FIELDS + 4]
}

/** A remembered value kept in a slot behind a holder; lookups match the holder or what it wraps. */
class SlotWrapper(val wrapped: Any?)

/** A composition's store: its slot table and the messages (frames) of the compositions it sits in. */
class AndroidWindowStore(val source: SlotSource, private val parents: List<Any?> = emptyList()) {
    fun leadingMessages(): List<Any?> = parents
}

/** What a scroll-settling callback is handed: the value the saying's turn holds now. */
class TurnSaying(private var value: Any?) {
    fun current(): Any? = value

    fun set(next: Any?) {
        value = next
    }
}
