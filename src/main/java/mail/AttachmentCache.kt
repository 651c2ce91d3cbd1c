package mail

import app.chat.DraftAttachment

/** Newer copies of a river's attachments by file id; a line shows the copy held here in place of its own. */
data class AttachmentCache(val byId: Map<String, DraftAttachment> = emptyMap())
