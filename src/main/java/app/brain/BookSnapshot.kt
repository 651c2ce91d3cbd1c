package app.brain

data class BookSnapshot(
    @JvmField val pages: Map<String, String>,   // path -> full content
    @JvmField val pendingPaths: Set<String>,
    @JvmField val lastSeq: Int,
    @JvmField val revision: Long,
) {
    /**
     * Parses the stored content on every call; null when the path is absent.
     */
    fun page(path: String): BrainPage? = pages[path]?.let { BrainPage.parse(path, it) }

    /** Paths under [prefix], newest filename first. */
    fun listPaths(prefix: String): List<String> =
        pages.keys.filter { it.startsWith(prefix) }.sortedDescending()
}
