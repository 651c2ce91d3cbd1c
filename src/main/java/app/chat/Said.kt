/*
 * Data record of an id, PageItem spans and an optional partner, as a PageMarker.
 */
package app.chat

data class Said(
    val id: String,
    val spans: List<PageItem>,
    val partner: String?,
) : PageMarker
