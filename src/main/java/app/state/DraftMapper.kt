package app.state

import app.compose.runtime.GroupArrays
import app.compose.runtime.Transaction
import app.dimension.Dimension
import app.interop.Geometry

object DraftMapper {
    /**
     * The path of messages down to [group] (and the slot at [dataOffset] in it): each enclosing group with data,
     * outermost first, as a (group, offset) location. A group encloses [group] when [group] falls within its size
     * (its fourth field, the groups it spans, itself counted, as in Compose's slot table).
     */
    @JvmStatic
    fun messagesAt(txn: Transaction, group: Int, dataOffset: Int?): List<Any?> {
        val path = ArrayList<Any?>()
        for (g in 0 until group) {
            if (txn.hasValue(g) && g + txn.groups[g * GroupArrays.FIELDS + 3] > group) path.add(notifications.ObjectLocation(g, null))
        }
        path.add(notifications.ObjectLocation(group, dataOffset))
        return path
    }

    /** Packs a size's width and height as the two float halves a packed Size holds. */
    @JvmStatic
    fun packInts(size: Dimension): Long = Geometry.packFloats(size.width.toFloat(), size.height.toFloat())
}
