/*
 * Holds one stop's time, text and hint, with optional photo and merchant.
 */
package app.feed

data class Stop(val bookable: Boolean, val time: String, val text: String, val hint: String, val photo: String?, val merchant: String?)
