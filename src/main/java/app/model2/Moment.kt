package app.model2

/** A `moment` event: moment [momentId] of [day] changed. */
data class Moment(val day: String?, val momentId: String?) : ChatState()
