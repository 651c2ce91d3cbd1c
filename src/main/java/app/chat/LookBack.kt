/*
 * Data holder for a looked-back text, its sender and an optional ref.
 */
package app.chat

data class LookBack(
    val from: String,
    val text: String,
    val ref: String?
)
