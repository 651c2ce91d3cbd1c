package app.chat

/** A place by its name. */
data class Place(val name: String) : YearMonthCompanion
