package app.shop

/**
 * offerKnown tells an unknown offer apart from a known absence when offer is null.
 */
data class ReviewSuggestion(
    val text: String,
    val offer: ReviewOffer?,
    /** Whether [offer] is known. */
    val offerKnown: Boolean,
)
