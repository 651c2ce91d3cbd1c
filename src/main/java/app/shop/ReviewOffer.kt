package app.shop

/** Voucher offer attached to a review suggestion. */
data class ReviewOffer(
    val kind: String,
    val amountMinor: Long?,
    val currency: String?,
    val discountPct: Int?,
    val labelKey: String?,
)
