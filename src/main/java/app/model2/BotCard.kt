package app.model2

/** A bot's card in the river (the `bot` event): its state, and its slug, name, purpose and mailbox when known. */
data class BotCard(
    val state: String,
    val slug: String?,
    val name: String?,
    val purpose: String?,
    val mailbox: String?,
)
