package app.work

/** Remboursement : nombre de personnes et montant. */
data class Refund(val people: Int?, val amount: String)
