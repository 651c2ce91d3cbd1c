/*
 * Chat state telling whether one bot's wake run succeeded, with an optional reason.
 */
package app.model2

data class WakeDone(
    val bot: String,
    val followId: String,
    val runId: String,
    val ok: Boolean,
    val reason: String?,
) : ChatState()
