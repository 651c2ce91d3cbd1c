/*
 * Sent-mail record: source id, recipients, optional name, subject; empty companion.
 */
package app.model2

data class MailSent(
    val originalId: String,
    val to: List<String>,
    val name: String?,
    val subject: String
) {
    companion object
}
