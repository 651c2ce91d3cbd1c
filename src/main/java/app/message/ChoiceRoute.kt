package app.message

/** A push about a choice the user is asked to make. */
data class ChoiceRoute(val choiceId: String, val bot: String?) : Route()
