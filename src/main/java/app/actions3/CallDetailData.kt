package app.actions3

/** What the call page shows: the call, its transcript and caller, the party it was with and the connection it came through. */
data class CallDetailData(
    val item: ThreadItem,
    val original: CallOriginal,
    val partyId: String?,
    val connectionId: String?,
)
