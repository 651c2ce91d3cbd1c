package app.work

/**
 * Chiffres de l'argent : encaissable, en attente, différé, et le détail par mois.
 */
data class WorksMoney(
    val monthTotal: String,
    val withdrawable: String,
    val pending: String?,
    val heldAwaitingSetup: String?,
    val heldNote: String?,
    val payoutLast4: String?,
    val hasWithdrawable: Boolean,
    val months: List<WorksMoneyMonth>,
    /** Devise des montants. */
    val currency: String,
    /** État consolidé du virement. */
    val payoutState: PayoutState,
    val payoutStateLine: String?,
    val payoutCurrency: String?,
)
