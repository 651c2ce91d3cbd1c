package app.chat

/**
 * A follow's run in progress (or just ended): its follow, run and bot, the follow's title and schedule wording,
 * what it is doing, the Mac it waits on, and, once it failed, why and when.
 */
data class Wake(
    val followId: String,
    val runId: String,
    val bot: String,
    val title: String,
    val kind: String?,
    val doing: String? = null,
    val waitingOnMac: String? = null,
    val failed: String? = null,
    val failedAtMs: Long? = null,
)
