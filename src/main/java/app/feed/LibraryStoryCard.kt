package app.feed

import app.items.TaggedItem

/**
 * A single library story card.
 */
data class LibraryStoryCard(
    val layout: String,
    val id: String,
    val kind: String,
    val title: String,
    val place: String,
    val length: String,
    val authorId: String,
    val authorName: String,
    val cover: String?,
    val followedAlong: Int?,
    val hub: String,
    val isNew: Boolean,
) : TaggedItem {
    /** The tag the Explore screen's hub chips filter on (ShortcutHelper.filterByTag): the story's hub. */
    override val tag: String? get() = hub

    companion object {
        /**
         * The story-card layout names; author pages use the separate author.page layout.
         */
        val LAYOUTS: Set<String> = setOf("story.photo", "story.ink", "story.note", "story.page")
    }
}
