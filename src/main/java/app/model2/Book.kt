/*
 * A chat state that carries an optional device string.
 */
package app.model2

data class Book(val fromDevice: String?) : ChatState()
