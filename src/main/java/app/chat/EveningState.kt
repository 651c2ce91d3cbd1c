/*
 * An immutable record in which every field has a default, so EveningState() has state "none",
 * nulls for the optional values and every flag false.
 */
package app.chat

internal data class EveningState(
    val day: String = "",
    val state: String = "none",
    val question: String? = null,
    val reason: String? = null,
    val answered: String? = null,
    val skipped: Boolean = false,
    val closed: Boolean = false,
    val closingNow: Boolean = false,
    val closedAtMs: Long? = null,
    val written: String? = null,
    val born: Born? = null
) {
    companion object
}
