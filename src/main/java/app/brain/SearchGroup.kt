package app.brain

/** The group a [SearchHit] is listed under (DigestBuilder.buildEntries). */
enum class SearchGroup {
    People,
    Threads,
    Places,
    Days,
    Shelf,
    Knows,
}
