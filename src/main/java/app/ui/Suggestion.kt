package app.ui

/** A suggestion card. */
data class Suggestion(
    val title: String,
    val reason: String,
    val sourceLabel: String? = null,
    val sourceUrl: String? = null,
    val sourcePage: String? = null,
    val marker: String? = null,
) : Block
