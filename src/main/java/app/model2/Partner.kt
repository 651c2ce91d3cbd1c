package app.model2

/** A `partner` event: bot [bot] now goes by [name] (and its [stroke]). */
data class Partner(val bot: String, val name: String, val stroke: String?) : ChatState()
