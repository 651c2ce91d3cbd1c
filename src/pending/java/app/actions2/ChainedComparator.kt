/*
 * Orders values by asking a delegate comparator first and, only on a tie, applying a mode-specific
 * tiebreak on the compared objects' own fields. The mode fixes both the type the delegate must
 * have and the element type. The secondary constructor uses mode 6. Modes 0 and 7 take another
 * ChainedComparator as delegate, so chains can be nested to stack several tiebreaks. Modes 3 and 8
 * never call a delegate comparator; they build the whole result from the delegate's baseFile or
 * formatter.
 */
package app.actions2

import app.actions.AttachmentStore
import app.chat.Choice
import app.actions.ChoiceComparator
import app.chat.RiverLine
import app.model.Matter
import app.signal.SignalEntry
import app.time.TimeFormatter
import app.ui.PickerItem
import app.ui.SortComparator
import java.io.File
import java.util.Comparator

class ChainedComparator(
    @JvmField val delegate: Any,
    @JvmField val mode: Int,
) : Comparator<Any> {

    /**
     * Mode 6 accepts any comparator as delegate and breaks ties on the SignalEntry node fields.
     */
    constructor(delegate: Comparator<*>) : this(delegate, 6)

    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: Any, o2: Any): Int {
        when (mode) {
            1 -> {
                val c = (delegate as KeyComparator).compare(o1, o2)
                return if (c != 0) c else {
                    // The operands are swapped, so a newer lastSeenMs sorts first; a null becomes
                    // Long.MIN_VALUE and sorts after every other timestamp.
                    val l1 = (o2 as MacPresence).lastSeenMs ?: Long.MIN_VALUE
                    val l2 = (o1 as MacPresence).lastSeenMs ?: Long.MIN_VALUE
                    compareValues(l1, l2)
                }
            }
            5 -> {
                val c = (delegate as KeyComparator).compare(o1, o2)
                // Ties fall to a case-insensitive file-name comparison, so "b.txt" comes before
                // "C.txt".
                return if (c != 0) c else (o1 as File).name.lowercase().compareTo((o2 as File).name.lowercase())
            }
            3 -> {
                // Newest numbered file first.
                val a = ((o2 as File).name)
                    .removePrefix((delegate as AttachmentStore).baseFile + "-")
                    .removeSuffix(".json")
                    .toLongOrNull() ?: 0L
                // With baseFile "notes", the name "notes-17.json" parses to 17; names that do not
                // parse count as 0, so they land after any positive number.
                val b = ((o1 as File).name)
                    .removePrefix(delegate.baseFile + "-")
                    .removeSuffix(".json")
                    .toLongOrNull() ?: 0L
                return compareValues(a, b)
            }
            // Formatted text is compared, not numbers, so the order follows string comparison of
            // whatever format returns.
            8 -> return (delegate as TimeFormatter).format((o1 as Number).toLong())
                .compareTo(delegate.format((o2 as Number).toLong()))
            2 -> {
                val c = (delegate as ChoiceComparator).compare(o1, o2)
                return if (c != 0) c else {
                    val a = (o1 as Choice).id
                    val b = (o2 as Choice).id
                    // Choices that the delegate calls equal fall back to ascending id order.
                    compareValues(a, b)
                }
            }
            0 -> {
                // The delegate is itself a ChainedComparator, so its own tiebreak runs before the
                // name check here.
                val c = (delegate as ChainedComparator).compare(o1, o2)
                return if (c != 0) c else {
                    val a = (o1 as MacPresence).name.lowercase()
                    val b = (o2 as MacPresence).name.lowercase()
                    compareValues(a, b)
                }
            }
            6 -> {
                val c = (delegate as Comparator<Any>).compare(o1, o2)
                // Ties are settled by e3.i0_2.c0 applied to the entries' node fields.
                return if (c != 0) c else e3.i0_2.c0.compare((o1 as SignalEntry).node, (o2 as SignalEntry).node)
            }
            4 -> {
                val c = (delegate as KeyComparator).compare(o1, o2)
                // Matter names are compared case-sensitively here, unlike the lowercased
                // comparisons in modes 0 and 5.
                return if (c != 0) c else (o1 as Matter).name.compareTo((o2 as Matter).name)
            }
            7 -> {
                val c = (delegate as ChainedComparator).compare(o1, o2)
                // After the nested comparator ties, entries are ordered by ascending id.
                return if (c != 0) c else (o1 as SignalEntry).id.compareTo((o2 as SignalEntry).id)
            }
            9 -> {
                val c = (delegate as SortComparator).compare(o1, o2)
                return if (c != 0) c else {
                    // Items with the "mono" id sort first.
                    val a = if ((o2 as PickerItem).id == "mono") 1 else 0
                    val b = if ((o1 as PickerItem).id == "mono") 1 else 0
                    compareValues(a, b)
                }
            }
            else -> {
                // This branch covers every mode outside 0 to 9. Ties put later sentAt first, and a
                // null counts as 0, so undated lines trail those with positive timestamps.
                val c = (delegate as SortComparator).compare(o1, o2)
                return if (c != 0) c else {
                    val a = (o2 as RiverLine).sentAt ?: 0L
                    val b = (o1 as RiverLine).sentAt ?: 0L
                    compareValues(a, b)
                }
            }
        }
    }
}
