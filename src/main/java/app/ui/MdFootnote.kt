/*
 * Holds an id string and its text, compared by value.
 */
package app.ui

data class MdFootnote(
    val id: String,
    val text: String,
)
