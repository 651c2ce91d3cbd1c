package app.chat

/** A line of the day's "ahead" that points somewhere: [ref] ("river:<bot>" opens that bot's river). */
data class AheadMessage(@JvmField val ref: String?)
