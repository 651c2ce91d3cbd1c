package wallet

/** A verification result for a spend, stamped with the time it was created. */
internal data class VerifiedSpendSignal(val spendId: String, val ok: Boolean?, val atMs: Long = System.currentTimeMillis())
