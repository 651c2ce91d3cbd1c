package app.model

/**
 * Money on the wire: an `amount` string, a `currency`, and an interval.
 */
data class Money(val amount: String, val currency: String?, val interval: String?)
