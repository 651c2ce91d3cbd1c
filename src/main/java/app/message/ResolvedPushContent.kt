/*
 * Carries the finished content of a push notification: a required title and body, an optional
 * subtitle, shop card state and folder category, and two flags, with value equality over all seven
 * fields.
 */
package app.message

import app.shop.ListingState

class ResolvedPushContent(
    val title: String,
    val subtitle: String?,
    val body: String,
    val shopCard: ListingState?,
    val canSendInboundReply: Boolean,
    val folderCategory: String?,
    val isPartnerCard: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResolvedPushContent) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (body != other.body) return false
        // The outcome here depends on how ListingState defines its own equals.
        if (shopCard != other.shopCard) return false
        if (canSendInboundReply != other.canSendInboundReply) return false
        if (folderCategory != other.folderCategory) return false
        if (isPartnerCard != other.isPartnerCard) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in declaration order with multiplier 31, and each null optional adds
        // 0, so content with only title, body and flags still gets a hash from those four.
        var result = title.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + body.hashCode()
        result = 31 * result + (shopCard?.hashCode() ?: 0)
        result = 31 * result + canSendInboundReply.hashCode()
        result = 31 * result + (folderCategory?.hashCode() ?: 0)
        result = 31 * result + isPartnerCard.hashCode()
        return result
    }

    /**
     * The string includes the title and body text, so logging it records the notification's
     * content.
     */
    override fun toString(): String =
        "ResolvedPushContent(title=$title, subtitle=$subtitle, body=$body, shopCard=$shopCard, canSendInboundReply=$canSendInboundReply, folderCategory=$folderCategory, isPartnerCard=$isPartnerCard)"
}
