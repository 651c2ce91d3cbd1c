package app.brain

/** Book page paths (`folder/some-page.md`). */
object PagePaths {
    /** A page's title from its path alone: the file name without `.md`, dashes and underscores as spaces, first letter up. */
    fun titleFromPath(path: String): String =
        path.substringAfterLast('/').removeSuffix(".md").replace('-', ' ').replace('_', ' ').replaceFirstChar { it.uppercaseChar() }
}
