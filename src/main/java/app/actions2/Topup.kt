/*
 * Holds a top-up size, an optional day count and a product id, with value equality over all three
 * fields. equals, hashCode and toString take productId before days, unlike the declarations;
 * changing that order changes hash values but not equality.
 */
package app.actions2

class Topup {
    val size: String
    val days: Int?
    val productId: String

    constructor(size: String, days: Int?, productId: String) {
        this.size = size
        this.productId = productId
        this.days = days
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Topup) return false
        if (size != other.size) return false
        if (productId != other.productId) return false
        if (days != other.days) return false
        return true
    }

    override fun hashCode(): Int {
        var result = size.hashCode()
        result = 31 * result + productId.hashCode()
        // A null day count hashes to 0 through the nullable extension, consistent with equals
        // treating two nulls as equal.
        result = 31 * result + days.hashCode()
        return result
    }

    override fun toString(): String {
        return "Topup(size=$size, productId=$productId, days=$days)"
    }
}
