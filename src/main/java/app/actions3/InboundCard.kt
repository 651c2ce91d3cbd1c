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
)
