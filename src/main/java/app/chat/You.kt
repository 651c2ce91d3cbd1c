package app.chat

/**
 * A message the user sent, as kept on this device.
 *
 * FIELDS:
 *   id        message id
 *   time      when it was sent, if known
 *   text      the message text
 *   path      where the message is filed
 *   raw       the raw message data
 *   localOnly the message exists only locally
 */
data class You(
    val id: String,
    val time: String?,
    val text: String,
    val path: String,
    val raw: String,
    val localOnly: Boolean,
) : PageMarker
