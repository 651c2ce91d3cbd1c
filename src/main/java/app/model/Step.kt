/*
 * Models one step of a matter, resolving its state string to a party and building a mailto link
 * from its mail fields.
 */
package app.model

import java.net.URLEncoder

/**
 * One step of a [Matter].
 */
data class Step(
    val stepId: String,
    val n: Int?,
    val hand: String,
    val state: String,
    val at: Long?,
    val line: String,
    val durationS: Int?,
    val originalId: String?,
    val partyId: String?,
    val credId: String?,
    val device: String?,
    val canAskAgain: Boolean,
    val tel: String?,
    val telName: String?,
    val mailto: List<String>,
    val mailSubject: String?,
    val mailBody: String?,
    val handFrom: String?,
    val handTo: String?,
    val macAsleep: Boolean,
    val lastSeen: Long?,
    val deviceId: String?,
    val systemPrompt: String?,
    val systemDenied: String?,
    val takeoverId: String?,
    val takeoverWhat: String?,
    val takeoverExpiresAt: Long?,
    val takeoverOutcome: String?,
) {
    /** Resolve [state] into a typed [Party]; null when none matches. */
    fun findParty(): Party? = Party.all.firstOrNull { it.id == state }

    /**
     * Build a mailto link with the optional subject and body as query parameters.
     */
    fun buildMailtoLink(): String? {
        // With no recipients there is no link, even when a subject or body is set.
        if (mailto.isEmpty()) return null
        val parts = buildList {
            if (!mailSubject.isNullOrEmpty()) {
                // URLEncoder produces form encoding, which writes spaces as '+'; swapping '+' for
                // %20 keeps spaces readable in mail clients, and a literal '+' was already encoded
                // as %2B, so it stays intact.
                val sub = URLEncoder.encode(mailSubject, "UTF-8").replace("+", "%20")
                add("subject=$sub")
            }
            if (!mailBody.isNullOrEmpty()) {
                val body = URLEncoder.encode(mailBody, "UTF-8").replace("+", "%20")
                add("body=$body")
            }
        }
        // For example, recipients A and B with subject "Hi there" and no body give
        // mailto:A,B?subject=Hi%20there.
        val qs = if (parts.isEmpty()) "" else "?${parts.joinToString("&")}"
        // Recipients are joined with commas without being encoded.
        return "mailto:${mailto.joinToString(",")}$qs"
    }
}
