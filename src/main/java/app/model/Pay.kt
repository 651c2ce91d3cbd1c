package app.model

/**
 * A payment: amount, currency, merchant and the rail it went over.
 */
data class Pay(
    val amount: String,
    val currency: String,
    val merchant: String?,
    val rail: Rail,
    val cardLabel: String?,
    val spendId: String?,
    val cardId: String?,
    /** Recorded proof path, when carried. */
    val path: String?,
    val needsCvc: Boolean,
    val needsVerification: Boolean,
) {
    /**
     * The empty companion lets companion extensions be declared and called on Pay itself.
     */
    companion object
}
