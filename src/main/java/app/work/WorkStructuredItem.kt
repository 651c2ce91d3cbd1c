/*
 * Holds a titled entry whose detail text may be absent.
 */
package app.work

data class WorkStructuredItem(
    val title: String,
    val detail: String?,
)
