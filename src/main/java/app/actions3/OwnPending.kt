package app.actions3

/**
 * Parsing builds this only from entries with both a number and a numeric until_ms.
 */
internal data class OwnPending(
  val number: String,
  val untilMs: Long,
)
