/*
 * Holds one card as built by MatterParser.parseCard: its kind and text, optional pay block and
 * envelope offer, and the actions offered.
 */
package app.model

data class LastStepCard(
    val kind: String,
    val text: String,
    val detail: String?,
    val why: String?,
    val pay: Pay?,
    val actions: List<Action>,
    val expiresAt: String?,
    val url: String?,
    val verifyUrl: String?,
    val insideLimit: Boolean?,
    val envelopeId: String?,
    val envelope: EnvelopeOffer?,
    /** null when absent or empty. */
    val choiceId: String?,
)
