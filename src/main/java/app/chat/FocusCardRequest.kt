/*
 * Immutable Long sequence number and String key, compared by value.
 */
package app.chat

data class FocusCardRequest(val seq: Long, val key: String)
