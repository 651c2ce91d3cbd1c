package app.actions3

/** Seeds the reply composers from a draft Mono wrote as plain text. */
object DraftMapper {
    /** The text composer's seed: the draft trimmed, null when nothing is left. */
    fun fromText(text: String): String? = text.trim().ifEmpty { null }

    /**
     * The mail composer's seed: the recipient ([name] <[address]>), the [subject] and the message it answers
     * ([messageId]) as header lines where known, a blank line, then the draft; null when the draft is blank.
     */
    fun fromReply(text: String, name: String?, address: String?, subject: String?, messageId: String?): String? {
        val body = fromText(text) ?: return null
        val to = when {
            address == null -> null
            name.isNullOrBlank() -> address
            else -> "$name <$address>"
        }
        val headers = listOfNotNull(to?.let { "To: $it" }, subject?.let { "Subject: $it" }, messageId?.let { "In-Reply-To: $it" })
        return if (headers.isEmpty()) body else headers.joinToString("\n") + "\n\n" + body
    }
}
