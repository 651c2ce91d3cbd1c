/*
 * Holds one review-hold card: the guest's stay, quoted review, optional reply suggestion,
 * sentiment and rating. It exposes these through ListingState with the fixed id review_hold; name
 * maps to cardId, locale to createdAt, updatedAt to role and status to state.
 */
package app.shop

/**
 * Review hold card (kind `review_hold`).
 */
data class ReviewHoldCard(
    val cardId: String,
    val shopId: String?,
    val role: String,
    val guest: String,
    val room: String,
    val nights: Int,
    val checkoutAt: String,
    val quote: String,
    val suggestion: ReviewSuggestion?,
    val sentiment: String?,
    val rating: Int?,
    val state: String,
    override val version: Int,
    val createdAt: String?,
) : ListingState {
    override val id get() = "review_hold"
    override val name get() = cardId
    override val shopRef get() = shopId
    override val locale get() = createdAt
    override val updatedAt get() = role
    override val status get() = state
}
