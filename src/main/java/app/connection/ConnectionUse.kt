package app.connection

/** The tool, bot, matter, time, and result status of one connection use. */
data class ConnectionUse(
    val tool: String,
    val bot: String?,
    val matterId: String?,
    val atMs: Long?,
    val ok: Boolean,
)
