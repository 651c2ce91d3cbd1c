package app.install

/**
 * An update is available. [isDismissedOnToday] tells whether it was dismissed today.
 */
data class Available(val manifest: UpdateInfo, private val dismissedOnToday: Boolean) : InstallState {
  /** True if the update was dismissed today. */
  val isDismissedOnToday: Boolean
    get() = dismissedOnToday
}
