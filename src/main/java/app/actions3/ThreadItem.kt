package app.actions3

/** One entry in the stitched cross-channel thread (calls/texts/email). */
@androidx.compose.runtime.Immutable
data class ThreadItem(
    val id: String,
    val kind: String,          // "text" | "call" | "voicemail" | "mail"
    val outbound: Boolean,
    val atMs: Long,
    val bot: String,
    val matterId: String?,
    // messages
    val byYou: Boolean,
    val text: String?,
    // mail
    val subject: String?,
    val fromName: String?,
    val attachments: List<Any>,
    val mailbox: String?,
    // calls
    val seconds: Int?,
    val summary: String?,
    val lines: List<String>,
    /** Call start time (ms). */
    val startedMs: Long?,
    /** Call recording; null when the call had none. */
    val recording: Recording?,
    // proof overlays
    val after: String?,
    val suggestedReply: String?,
    val suggestedWhy: String?,
    val card: InboundCard?,
) {
    /** Best one-line body for the collapsed DM row. */
    val preview: String get() = when {
        // Mail prefers the subject over the body, and is empty when both are null.
        kind == "mail" -> subject ?: text ?: ""
        // A call without a summary uses its first line. Voicemail falls to the text branch even
        // though isCallLike groups it with calls.
        kind == "call" -> summary ?: lines.firstOrNull() ?: ""
        else -> text ?: ""
    }

    val isCallLike: Boolean get() = kind == "call" || kind == "voicemail"

    companion object
}
