/*
 * Describes one attached file by id, name, kind and extension, by default version 1 and not
 * uploading.
 */
package app.chat

data class DraftAttachment(
    val fileId: String,
    val name: String,
    val kind: String,
    val ext: String,
    val version: Int = 1,
    val pinnedVersion: Int? = null,
    val localThumbPath: String? = null,
    val failedUri: String? = null,
    val uploading: Boolean = false,
)
