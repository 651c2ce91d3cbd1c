package app.feed

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * An author page, parsed from an `author.page` action.
 */
data class LibraryAuthor(
    val id: String,
    val name: String,
    val line: String,
    val photo: String?,
    val realPerson: Boolean,
    val worksCount: Int,
    val following: Boolean,
    // The works this author has contributed, as LibraryStoryCards.
    val works: List<LibraryStoryCard>,
    val followedAlong: Int?,
    // Read from author_earns, falling back to pays_author.
    val paysAuthor: Boolean,
    // Read from is_mine, falling back to is_self.
    val isMine: Boolean,
    // The author's profile handle (without "@"), when the page gives one; makerDetail matches it against the
    // desk's profile link.
    val handle: String = "",
) {
    companion object {

        // Builds a LibraryStoryCard for each object nested under `works`; other elements
        // and cards that don't parse are skipped.
        private fun extractWorks(p: JsonObject): List<LibraryStoryCard> {
            // A missing or non-array works value yields an empty list rather than failing the
            // author.
            val arr = p["works"] as? JsonArray ?: return emptyList()
            val cards = mutableListOf<LibraryStoryCard>()
            for (el in arr) {
                val obj = el as? JsonObject ?: continue
                StoryParser.parseStory(obj)?.let { cards.add(it) }
            }
            return cards
        }

        /**
         * Returns null unless layout is exactly author.page and both author_id and name are
         * non-null primitives; a numeric id is kept as its text.
         */
        fun parse(action: JsonObject): LibraryAuthor? {
            if ((action["layout"] as? JsonPrimitive)?.contentOrNull != "author.page") return null
            val id = (action["author_id"] as? JsonPrimitive)?.contentOrNull ?: return null
            val name = (action["name"] as? JsonPrimitive)?.contentOrNull ?: return null
            // Optional fields never fail the parse: missing or mistyped values fall back,
            // realPerson to true, the other flags to false, worksCount to 0; an empty photo
            // becomes null. worksCount is read as given, not taken from works.size.
            return LibraryAuthor(
                id = id,
                name = name,
                line = (action["line"] as? JsonPrimitive)?.contentOrNull ?: "",
                photo = (action["photo"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() },
                realPerson = (action["real_person"] as? JsonPrimitive)?.booleanOrNull ?: true,
                worksCount = (action["works_count"] as? JsonPrimitive)?.intOrNull ?: 0,
                following = (action["following"] as? JsonPrimitive)?.booleanOrNull ?: false,
                works = extractWorks(action),
                followedAlong = (action["followed_along"] as? JsonPrimitive)?.intOrNull,
                paysAuthor = (action["author_earns"] as? JsonPrimitive)?.booleanOrNull
                    ?: (action["pays_author"] as? JsonPrimitive)?.booleanOrNull ?: false,
                isMine = (action["is_mine"] as? JsonPrimitive)?.booleanOrNull
                    ?: (action["is_self"] as? JsonPrimitive)?.booleanOrNull ?: false,
                handle = (action["handle"] as? JsonPrimitive)?.contentOrNull ?: "",
            )
        }
    }
}
