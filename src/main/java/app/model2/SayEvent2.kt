/*
 * Immutable text event with a part, an optional matter id and a timestamp, printed under the name
 * Say.
 */
package app.model2

data class SayEvent2(
    val part: String,
    val text: String,
    val matterId: String?,
    val at: Long?
) {
    override fun toString() = "Say(part=$part, text=$text, matterId=$matterId, at=$at)"
}
