/*
 * Describes a flash-offer card and exposes it through ListingState: every card reports the fixed
 * id "flash_offer", its cardId as name and its state as status.
 */
package app.shop

data class FlashOfferCard(
    val cardId: String,
    val shopId: String?,
    val role: String,
    val title: String?,
    val units: Int,
    val nightsMin: Int?,
    val priceMinor: Long,
    val listPriceMinor: Long?,
    val currency: String,
    val perks: List<String>,
    val freeUntilHours: Int?,
    val privateAiOnly: Boolean,
    val slotId: String?,
    val providerRef: String?,
    val inflightCount: Int,
    val inFlight: Boolean,
    val state: String,
    override val version: Int,
    val createdAt: String?,
) : ListingState {
    override val id: String
        get() = "flash_offer"
    override val name: String
        get() = cardId
    override val shopRef: String?
        get() = shopId
    /**
     * The locale member returns createdAt and updatedAt returns role, so a null createdAt gives a
     * null locale.
     */
    override val locale: String?
        get() = createdAt
    override val updatedAt: String
        get() = role
    override val status: String
        get() = state
}
