/*
 * A requested asset entry; detail and preview are optional, and granted starts false.
 */
package app.work

data class WorkAskAsset(
    val id: String,
    val kind: String,
    val label: String,
    val detail: String? = null,
    val previewPath: String? = null,
    val granted: Boolean = false,
)
