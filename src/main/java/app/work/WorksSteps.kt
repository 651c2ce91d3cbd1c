package app.work

/** État des étapes de la vérification (lecture seule). */
data class WorksSteps(
    val grantedAtMs: Long? = null,
    val signature: String? = null,
    val published: Boolean = false,
    val payoutLast4: String? = null,
    /** L'étape identité (Stripe) est-elle exigée maintenant ? */
    val needsIdentity: Boolean = false,
    /** L'étape identité est-elle satisfaite ? */
    val identityDone: Boolean = false,
    /** État du virement. */
    val payoutState: PayoutState = PayoutState.None,
    /** Ligne affichée pour l'état du virement. */
    val payoutStateLine: String? = null,
    /** Devise du payout. */
    val payoutCurrency: String? = null,
    /** Ligne déjà traduite pour une région bloquée ; null sinon. */
    val regionBlockedLine: String? = null,
)
