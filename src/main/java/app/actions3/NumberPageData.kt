package app.actions3

/**
 * What the number page shows: the render-ready projection of the phone account JSON. Absent
 * fields fall back to null, empty or default values so the UI can render the ones that are
 * present.
 */
data class NumberPageData(
  val number: String?,
  val sinceMs: Long?,
  /** The number's state; "none" means it is not active. */
  val state: String,
  val regionNote: String?,
  val isActive: Boolean,
  val forwardTo: String?,
  val ownNumbers: List<String>,
  val blocked: List<String>,
  /** Quiet-hours start, or null if not set. */
  val quietFrom: String?,
  /** Quiet-hours end, or null if not set. */
  val quietTo: String?,
  /** Voicemail greeting text. Empty string when not yet set. */
  @JvmField val greeting: String,
  /** Pending own-number entries. */
  val ownPending: List<OwnPending>,
  /**
   * Call minutes, derived from `usage.call_seconds`
   * via `(call_seconds + 59) / 60`. Null when absent.
   */
  val minutesBlocked: Int?,
  /** Plan call minutes included. Null when usage absent. */
  val callMinutesIncluded: Int?,
  val textsUsed: Int?,
  val textsIncluded: Int?,
  val resetsAt: String?,
  val lowNote: String?,
  /** Revision number; 0 when absent. */
  val rev: Int,
) {
    /**
     * Declared empty so that extension functions and factory helpers can be attached as
     * NumberPageData.Companion members without changing this class.
     */
    companion object
}
