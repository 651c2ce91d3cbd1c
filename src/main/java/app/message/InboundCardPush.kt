/*
 * Holds optional text and a canSend flag with value equality over both fields, usable as a key or
 * for deduplication.
 */
package app.message

class InboundCardPush(
    val words: String?,
    val canSend: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InboundCardPush) return false

        if (words != other.words) return false
        if (canSend != other.canSend) return false

        return true
    }

    override fun hashCode(): Int {
        var result = words?.hashCode() ?: 0
        // Two instances that differ only in canSend still hash differently, because true and false
        // hash to different values.
        result = 31 * result + canSend.hashCode()
        return result
    }

    override fun toString(): String = "InboundCardPush(words=$words, canSend=$canSend)"
}
