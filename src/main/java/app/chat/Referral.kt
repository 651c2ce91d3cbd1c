package app.chat

/** A shop's referral card, by the shop's id (chosen on the shop referral page). */
data class Referral(val id: String) : ScreenKey
