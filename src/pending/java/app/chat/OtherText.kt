/*
 * Wraps plain text as a share request, printed as Other(text=...).
 */
package app.chat

data class OtherText(val text: String) : ShareRequest {
    override fun toString(): String = "Other(text=$text)"
}
