/*
 * Pairs a LibraryStoryCard with untyped day and change lists, plus author details.
 */
package app.feed

data class LibraryStory(
    val card: LibraryStoryCard,
    val days: ArrayList<Any>,
    val canChange: List<Any>,
    val authorLine: String,
    val livedIn: String?,
    val paysAuthor: Boolean,
)
