package receipts

/**
 * What the story screen (app.actions2.ScreenContentLambda, variant 5) knows of receipts: the [user] they go
 * to, the keys already [sent] ("receipt:" and a run id) and the [receipts] by run id. No file holds it;
 * written from that call.
 */
data class ReceiptState(
    val user: ReceiptUser? = null,
    val sent: Set<String> = emptySet(),
    val receipts: Map<String, Any?> = emptyMap(),
)

/** The person receipts go to; [blocked] when they may not get them. */
data class ReceiptUser(val blocked: Boolean)
