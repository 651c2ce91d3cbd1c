/*
 * Holds one outbound-block card and maps it onto ListingState: the fixed type tag serves as id,
 * cardId as name, shopId as shopRef, createdAt as locale, role as updatedAt and state as status.
 */
package app.shop

data class OutboundBlockCard(
    val cardId: String,
    val shopId: String?,
    val role: String,
    val category: String,
    val excerpt: String,
    val rangeEncoding: String,
    val strikeMode: String,
    val strikeRanges: List<Any>,
    val cleanVersion: String,
    val cleanSubject: String?,
    val destination: String?,
    val recipientHandle: String?,
    val sentText: String?,
    val sentSubject: String?,
    val providerRef: String?,
    val errorNotice: String?,
    val state: String,
    override val version: Int,
    val createdAt: String?,
) : ListingState {
    /**
     * A constant, so every instance reports the same id.
     */
    val cardType: String = "outbound_block"
    override val id: String get() = cardType
    override val name: String get() = cardId
    override val shopRef: String? get() = shopId
    override val locale: String? get() = createdAt
    override val updatedAt: String get() = role
    override val status: String get() = state
}
