package app.chat

/**
 * A share's upload as the share status shows it (written from app.actions2.ActionCoroutine's share upload): whether
 * it still [uploading], and the shared [items] that didn't get attached.
 */
data class ShareUploadStatus(val uploading: Boolean, val items: List<SharedAttachmentItem>)
