package app.agent

/**
 * What a "what's wrong" report is about: a river line (kind "message", its run or line id) or a file (kind "file"),
 * the bot it came from and a short excerpt of it.
 */
data class ReportTarget(val kind: String, val refId: String, val bot: String?, val snippet: String?)
