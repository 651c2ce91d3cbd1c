/*
 * Data holder for quoted text with optional at and ref strings.
 */
package app.chat

data class Quote(val text: String, val at: String?, val ref: String?)
