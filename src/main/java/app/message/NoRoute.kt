package app.message

/** A push tap that opens nothing beyond the app. */
data object NoRoute : Route()
