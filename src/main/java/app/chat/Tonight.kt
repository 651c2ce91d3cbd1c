/*
 * Data holder for a question with optional reasons and answer, as a PageMarker.
 */
package app.chat

data class Tonight(val id: String, val question: String, val reason: List<String>?, val answer: String?, val answerAt: String?) : PageMarker
