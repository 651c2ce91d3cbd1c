/*
 * Internal immutable value pairing an open flag with an optional topic.
 */
package app.work

internal data class WorksOfferReply(
  val open: Boolean,
  val topic: String?,
)
