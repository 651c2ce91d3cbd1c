package app.chat

/**
 * sinceMs is set at construction, and copy() keeps it.
 */
data class Thinking(
	val sinceMs: Long = System.currentTimeMillis(),
	val doing: String? = null,
	val matterId: String? = null,
	val backgroundLine: String? = null,
	val etaMinutes: Int? = null,
	val etaLine: String? = null,
)
