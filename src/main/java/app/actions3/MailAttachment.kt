package app.actions3

/** An attachment of a mail; [downloadLink] is null while it can't be downloaded. */
data class MailAttachment(val name: String, val downloadLink: String?)
