package app.chat

/** A thread ("threads/" link) by its name. */
data class LineItem(val name: String) : YearMonthCompanion
