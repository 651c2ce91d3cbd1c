package app.chat

/** How a follow's last run went: when, which run, what it said, and why it failed when not [ok]. */
data class LastRun(val at: Long?, val runId: String?, val summary: String?, val reason: String?, val ok: Boolean = true) {
    companion object
}
