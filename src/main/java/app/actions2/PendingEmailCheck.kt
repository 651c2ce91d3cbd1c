package app.actions2

/** A sign-in attempt for a provider that is waiting on an email check. */
data class PendingEmailCheck(
    val provider: AuthProvider,
    val attempt: AuthAttempt,
    val freshName: String?,
    val lockedEmail: String?,
    @JvmField val challenge: EmailChallenge?,
)
