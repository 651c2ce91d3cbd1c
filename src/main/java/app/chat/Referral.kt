package app.chat

/** One referral's page, by id. */
data class Referral(val id: String) : ScreenKey
