/*
 * Holds a top-up offer with a product id, a title, a subtitle and an optional price already
 * formatted as text. Equality and hashing cover all four fields, so two offers match only when
 * every one of them, the price text included, is the same.
 */
package app.actions2

class PlayTopupOffer {
    val productId: String
    val title: String
    val subtitle: String
    /**
     * Null is allowed; equals compares it with == and hashCode uses the nullable extension, which
     * yields 0 for null, so two offers without a price still count as equal.
     */
    val formattedPrice: String?

    constructor(productId: String, title: String, subtitle: String, formattedPrice: String?) {
        this.productId = productId
        this.title = title
        this.subtitle = subtitle
        this.formattedPrice = formattedPrice
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayTopupOffer) return false
        if (productId != other.productId) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (formattedPrice != other.formattedPrice) return false
        return true
    }

    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + formattedPrice.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayTopupOffer(productId=$productId, title=$title, subtitle=$subtitle, formattedPrice=$formattedPrice)"
    }
}
