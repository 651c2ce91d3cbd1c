package app.actions

/** The units an action's time is told in (SwitchMappings maps their ordinals to cases). */
enum class TimeUnit { SECONDS, MINUTES, HOURS, DAYS, WEEKS, MONTHS }
