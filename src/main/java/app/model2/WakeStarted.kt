/*
 * Chat state holding a bot, follow and run ids, optional kind.
 */
package app.model2

data class WakeStarted(
    val bot: String,
    val followId: String,
    val runId: String,
    val kind: String?
) : ChatState()
