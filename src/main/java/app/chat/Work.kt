/*
 * Wraps one id string and implements the TokenMarker interface.
 */
package app.chat

data class Work(val id: String): TokenMarker
