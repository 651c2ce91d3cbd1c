package app.model2

/** A follow of a turn changed (`follow`): its id, the matter it rides on (may be null) and its state. */
data class FollowEvent(val followId: String, val matterId: String?, val state: String) : AppEvent()

/** What the bot saw on the web in a turn (`web`). */
data class WebSeenEvent(val seen: WebSeen) : AppEvent()

/** An emergency number the bot hands the owner in a turn (`emergency`). */
data class EmergencyEvent(val call: EmergencyCall) : AppEvent()
