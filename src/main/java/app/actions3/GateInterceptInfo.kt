package app.actions3

/** A send stopped at the gate: the error, the card, its categories, a note
 * and the handle it was addressed `to`. */
data class GateInterceptInfo(val error: String, val cardId: String?, val categories: List<String>, val note: String?, val to: String?)
