package app.chat

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * The server's offer to make several lines of one profile file ([file]: "tastes" or "rhythms") one line: the lines
 * it would merge ([preview], [sourceCount] in all), what they become ([merged]), under a [title]. The profile page
 * shows it as a card with "Make it one" and "Not now" (SyncManager.acceptMerge / declineMerge). The live event that
 * tells an offer is waiting is app.model2.MergeOffer, which carries only the file.
 */
data class MergeOffer(
    val offerId: String,
    val file: String,
    val title: String,
    val preview: List<String>,
    val merged: String,
    val sourceCount: Int,
) {
    companion object {
        /** `{offer_id, file, title, preview[s], merged, sources i}`; null without an offer id. */
        fun fromJson(o: JsonObject?, file: String): MergeOffer? {
            o ?: return null
            fun str(k: String) = (o[k] as? JsonPrimitive)?.contentOrNull
            val id = str("offer_id")?.takeIf { it.isNotEmpty() } ?: return null
            val preview = (o["preview"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
            return MergeOffer(
                id, str("file") ?: file, str("title").orEmpty(), preview, str("merged").orEmpty(),
                (o["sources"] as? JsonPrimitive)?.intOrNull ?: preview.size,
            )
        }
    }
}
