package app.model2

/** A spending envelope the bot proposed or the user signed (the `envelope.proposed` event). */
data class EnvelopeSigned(
    val id: String,
    val label: String,
    val rule: String,
    val said: String?,
    val signedDay: String?,
    val state: String,
)
