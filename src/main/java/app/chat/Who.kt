package app.chat

/**
 * Who a river line is from: the user ([you]), the bot ([it]), a note, or a head line that announces a
 * matter or run ([head], with the text it announces). Lines store it as "you", "it", "note" or "head:<text>".
 */
sealed class Who {
    data object you : Who()
    data object it : Who()
    data object note : Who()
    data class head(val headOf: String) : Who()
}
