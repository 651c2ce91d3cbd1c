package app.message

/** A push about a caller's claim. */
data class ClaimRoute(val claimId: String, val caller: String?) : Route(), app.chat.ScreenKey
