package app.work

/** Why an invite was not claimed: the server's error code ([name]). */
data class ClaimReason(val name: String)
