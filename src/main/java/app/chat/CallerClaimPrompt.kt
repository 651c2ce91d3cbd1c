package app.chat

/** A prompt asking the user to confirm the caller they claim to be. */
data class CallerClaimPrompt(
    val claimId: String,
    val caller: String?,
    val callerName: String?,
    val calledFrom: String?,
    val expiresAtMs: Long?,
)
