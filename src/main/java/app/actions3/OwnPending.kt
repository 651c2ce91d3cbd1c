/*
 * Pairs a pending number with the until_ms value parsed alongside it.
 */
package app.actions3

data class OwnPending(
  val number: String,
  val untilMs: Long,
)
