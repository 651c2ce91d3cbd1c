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

/**
 * What the chat shows while a reply is being prepared: the agent at work, its label, the latest
 * status line and an estimate, each null until a stream event fills it.
 */
data class ThinkingState(
	val agentId: String? = null,
	val label: String? = null,
	val line: String? = null,
	val etaMinutes: Int? = null,
	val etaText: String? = null,
)
