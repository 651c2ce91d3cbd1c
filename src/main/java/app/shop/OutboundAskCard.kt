/*
 * Describes an outbound ask card through ListingState, mapping the interface members onto card
 * fields: id is always "outbound_ask", name is cardId, locale is createdAt and updatedAt is role.
 */
package app.shop

data class OutboundAskCard(
    val cardId: String,
    val shopId: String?,
    val role: String,
    val category: String,
    val recipientDisplay: String,
    val recipientDomain: String,
    val recipientHandle: String?,
    val excerpt: String,
    val destination: String,
    val state: String,
    override val version: Int,
    val createdAt: String?,
) : ListingState {
    override val id: String
        get() = "outbound_ask"
    override val name: String
        get() = cardId
    override val shopRef: String?
        get() = shopId
    override val locale: String?
        get() = createdAt
    override val updatedAt: String
        get() = role
    override val status: String
        get() = state
}
