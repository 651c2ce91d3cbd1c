/*
 * Holds shared text, its items and an optional type, null by default.
 */
package app.dispatch

data class PendingShare(val text: String, val items: List<Any?>, val type: String? = null)
