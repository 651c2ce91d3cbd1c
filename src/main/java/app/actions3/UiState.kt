package app.actions3

/** Screen state: number data, mailboxes, parties, open thread cards, loading flags and claim details. */
data class UiState(
    val number: NumberPageData? = null,
    val mailboxes: List<MailboxData> = emptyList(),
    val      parties: List<PartyFace> = emptyList(),
    val openCards: List<InboundCard> = emptyList(),
    val spamWeek: Int = 0,
    val loading: Boolean = false,
    val loaded: Boolean = false,
    val loadFailed: Boolean = false,
    val claimCallTarget: String? = null,
    val claimNumber: String? = null,
    val claimUntilMs: Long? = null,
)
