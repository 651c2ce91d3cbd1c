/*
 * A chat state that carries an optional offer id.
 */
package app.model2

data class WorksOffer(val offerId: String?) : ChatState()
