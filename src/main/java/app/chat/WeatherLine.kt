package app.chat

/** The day digest's weather line: what the day's weather was, as one line of text. */
data class WeatherLine(val text: String)
