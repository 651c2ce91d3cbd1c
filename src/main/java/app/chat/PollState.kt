package app.chat

/** Where a choice stands; [value] is its wire name (`state`), and an unknown one reads as [Open]. */
enum class PollState(@JvmField val value: String) {
    Open("open"),
    Answered("answered"),
    Closed("closed");

    /** The wire name, as Choice.toJson writes it. */
    val wire: String get() = value
}
