package app.model2

/** The takeover's screen is over: [reason] is how it ended ("done", "declined", or a [ScreenClosedReason]'s name). */
data class ClosedState(val reason: String) : ContentState
