package notifications

/** The stack messages (frames) found for a value, outermost first. */
data class MessageBatch(val messages: List<Any?>)
