/*
 * Immutable data record describing one action tied to a card.
 */
package app.card

data class CardAction(
    val service: String,
    val name: String,
    val tool: String,
    val title: String,
    val cardId: String,
    val said: String?
) {
    companion object
}
