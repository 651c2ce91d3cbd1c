package app.brain

/**
 * Days created only from subject links or done entries keep length 0.
 */
data class DayFacts(
    val date: String,
    val length: Int,           // text length of all bullets in the day file
    val done: List<String> = emptyList(),    // done titles on this date
    val links: Set<String> = emptySet(),     // prefixed entity paths
    val firstLine: String? = null,           // preview: first text line of 它, else 你
)
