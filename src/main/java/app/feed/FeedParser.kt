/*
 * Builds a LibraryHome from one JSON object by reading four independent parts: the open flag and
 * version, the typed sections, the new_from entries and the followed ids. Each section's layout
 * string selects how its items are read. Story-based layouts pass each item to
 * StoryParser.parseStory and keep only the non-null results. Every field is read through safe
 * casts, so a missing or mistyped value either falls back to a default or drops that one element.
 */
package app.feed

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * Parses the library home feed: its sections, the "new from" entries and
 * the followed ids. Sections with an unknown layout are skipped.
 */
object FeedParser {
    fun parseFeed(json: JsonObject): LibraryHome {
        // A missing, non-primitive or non-boolean "open" value gives false.
        val open = (json["open"] as? JsonPrimitive)?.booleanOrNull ?: false
        // An absent "version" or a JSON null version gives the empty string.
        val guestVersion =
            (json["version"] as? JsonPrimitive)?.contentOrNull.orEmpty()
        // Non-object elements are dropped, and so is any section whose branch returns null. The
        // surviving sections keep their feed order.
        val sections = (json["sections"] as? JsonArray)?.mapNotNull { el ->
            val s = el as? JsonObject ?: return@mapNotNull null
            // A missing "items" array gives an empty list, and every branch below returns null for
            // an empty list.
            val items = (s["items"] as? JsonArray)
                ?.mapNotNull { it as? JsonObject }.orEmpty()
            when ((s["layout"] as? JsonPrimitive)?.contentOrNull) {
                "stories" -> {
                    val cards = items.mapNotNull { StoryParser.parseStory(it) }
                    // A section with no parseable stories is omitted. An empty title is stored as
                    // null.
                    if (cards.isEmpty()) null
                    else Stories(
                        title = (s["title"] as? JsonPrimitive)?.contentOrNull
                            ?.takeIf { it.isNotEmpty() },
                        cards = ArrayList<Any>(cards),
                    )
                }
                "authors" -> {
                    // Only items whose own layout is "author.chip" count. A chip without author_id
                    // or name is dropped. A missing real_person defaults to true and a missing
                    // works count defaults to 0.
                    val chips = items.mapNotNull { c ->
                        if ((c["layout"] as? JsonPrimitive)?.contentOrNull != "author.chip") return@mapNotNull null
                        LibraryAuthorChip(
                            id = (c["author_id"] as? JsonPrimitive)?.contentOrNull
                                ?: return@mapNotNull null,
                            name = (c["name"] as? JsonPrimitive)?.contentOrNull
                                ?: return@mapNotNull null,
                            line = (c["line"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                            photo = (c["photo"] as? JsonPrimitive)?.contentOrNull
                                ?.takeIf { it.isNotEmpty() },
                            realPerson = (c["real_person"] as? JsonPrimitive)?.booleanOrNull ?: true,
                            works = (c["works"] as? JsonPrimitive)?.intOrNull ?: 0,
                        )
                    }
                    if (chips.isEmpty()) null else Authors(ArrayList(chips))
                }
                "hubs" -> {
                    // The key comes from "key", or from "place" if "key" is absent. An empty key
                    // drops the chip.
                    val chips = items
                        .filter { (it["layout"] as? JsonPrimitive)?.contentOrNull == "hub.chip" }
                        .mapNotNull { c ->
                            val key = ((c["key"] as? JsonPrimitive)?.contentOrNull
                                ?: (c["place"] as? JsonPrimitive)?.contentOrNull)
                                ?.takeIf { it.isNotEmpty() }
                                ?: return@mapNotNull null
                            // The elvis chain skips only nulls. For
                            // {"key":"k1","name":"","label":"L"}, the empty name stops the chain,
                            // so the pair becomes ("k1","k1") rather than using the label.
                            val name = (c["name"] as? JsonPrimitive)?.contentOrNull
                                ?: (c["label"] as? JsonPrimitive)?.contentOrNull
                                ?: (c["place"] as? JsonPrimitive)?.contentOrNull
                            key to (name?.takeIf { it.isNotEmpty() } ?: key)
                        }
                    if (chips.isEmpty()) null else Hubs(ArrayList(chips))
                }
                "picks" -> {
                    // Unlike Stories, a missing Picks title becomes the empty string, not null.
                    val stories = items.mapNotNull { StoryParser.parseStory(it) }
                    if (stories.isEmpty()) null
                    else Picks(
                        (s["title"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                        ArrayList(stories),
                    )
                }
                "following" -> {
                    val stories = items.mapNotNull { StoryParser.parseStory(it) }
                    if (stories.isEmpty()) null else Following(ArrayList(stories))
                }
                else -> null
            }
        }.orEmpty()

        // Each entry becomes (author_id, name, count). Entries lacking an id or a name are
        // dropped, and a missing count becomes 0.
        val newFrom = (json["new_from"] as? JsonArray)?.mapNotNull { el ->
            val o = el as? JsonObject ?: return@mapNotNull null
            Triple(
                (o["author_id"] as? JsonPrimitive)?.contentOrNull
                    ?: return@mapNotNull null,
                (o["name"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null,
                (o["count"] as? JsonPrimitive)?.intOrNull ?: 0,
            )
        }.orEmpty()

        // Non-primitive and JSON null entries are dropped. A number is kept as its text, so 42
        // becomes "42".
        val following = (json["following"] as? JsonArray)
            ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
            .orEmpty()

        // The arguments are positional, so their order must match the LibraryHome constructor.
        return LibraryHome(open, guestVersion, sections, newFrom, following)
    }
}
