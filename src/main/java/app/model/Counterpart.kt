package app.model

/**
 * Who a [Matter] deals with (`counterpart {name, address}` in the matter's JSON): a name to show ("" when none) and
 * where they are reached, a phone number or mail address (null when not known).
 */
data class Counterpart(val displayName: String, val address: String?)
