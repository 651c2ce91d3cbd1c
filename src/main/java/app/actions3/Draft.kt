package app.actions3

/** The reply Mono drafted for an inbound message: its text, and the address and name it would go out under. */
data class Draft(val text: String, val from: String?, val signedAs: String?)
