/*
 * Holds one vault document request card and serves it as a ListingState by mapping that
 * interface's members onto card fields.
 */
package app.shop

/**
 * One case = one card. Every card of this kind reports the constant id
 * `vault_request`.
 */
data class VaultRequestCard(
    val cardId: String,
    val shopId: String?,
    val role: String,
    val country: String,
    val purpose: String,
    val items: List<VaultDocItem>,
    val destroyAfterDays: Int,
    val verifier: String,
    val carrierRef: String?,
    val verifiedAt: String?,
    val destroyAt: String?,
    val provisionedNumberTail: String?,
    val errorNotice: String?,
    val state: String,
    override val version: Int,
    val createdAt: String?,
) : ListingState {

    /**
     * Same for every card; cardId surfaces through name instead.
     */
    override val id: String = "vault_request"
    override val name: String get() = cardId
    override val shopRef: String? get() = shopId
    override val locale: String? get() = createdAt
    override val updatedAt: String get() = role
    override val status: String get() = state

    /**
     * Counts items whose state is not stored, unknown states included; e.g. stored, pending,
     * missing gives 2.
     */
    fun countUnstoredItems(): Int = items.count { it.state != "stored" }
}
