package app.actions3

/**
 * An inbound message (call, text, mail) as a card in the river: who it came from, how it was triaged,
 * Mono's advice and draft reply, and what became of it.
 */
data class InboundCard(
    val originalId: String,
    val kind: String,
    val partyId: String,
    val bot: String,
    val via: String,
    val triage: String,
    val body: String,
    val advice: String,
    val sources: List<String>,
    val replyDraft: Draft?,
    val actionKind: String,
    val urgent: Boolean,
    val state: String,
    val result: String?,
    val sent: String?,
    val runId: String?,
    val atMs: Long,
    val settledMs: Long?,
    val title: String,
    val due: String,
    val also: List<String>,
    val mergedInto: String?,
) {
    /** The id the card's calls take: its original message's. */
    val id: String get() = originalId

    /** The thread the card stands in: its party's. */
    val threadKey: String get() = partyId

    /** The mail it answers, for a mail card. */
    val mail: InboundMail? get() = if (kind == "mail") InboundMail(originalId) else null
}

/** A mail card's original message, by its [messageId]. */
data class InboundMail(val messageId: String)
