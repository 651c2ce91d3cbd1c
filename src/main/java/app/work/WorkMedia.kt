/*
 * Holds one media item's URLs, sort order, and optional dimensions, caption and duration.
 */
package app.work

data class WorkMedia(
  val id: String,
  val kind: String,
  val role: String,
  val url: String,
  val thumbUrl: String,
  val sortOrder: Int,
  val exifStripped: Boolean,
  val width: Int?,
  val height: Int?,
  val caption: String?,
  val durationS: Double?,
)
