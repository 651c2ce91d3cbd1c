package app.brain

/**
 * Результат поиска.
 */
data class SearchHit(
    val id: String,
    val group: SearchGroup,
    val title: String,
    val snippet: String? = null,
    /**
     * Контекст найденной строки.
     */
    val whereLine: String? = null,
    val target: SearchTarget,
)
