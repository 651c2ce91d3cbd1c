package app.chat

/** Who a river line is from: you, it, a note, or the head line announcing a run. */
sealed class Who {
    object you : Who()
    object it : Who()
    object note : Who()
    data class head(val headOf: String) : Who()
}
