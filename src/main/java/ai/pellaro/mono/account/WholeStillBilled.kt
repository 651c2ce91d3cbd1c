package ai.pellaro.mono.account

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * Which payment **channels** still bill a recurring Whole, read from a JSON body with two parts:
 *
 * - `mono` -- either an object of channel booleans (`google` / `apple` / `web` / `stripe`),
 *   or an array whose entries are channel strings (`"google"` / `"play"` / `"apple"` /
 *   `"web"` / `"stripe"`) or objects carrying a `channel`. When `mono` is absent and there is
 *   no `pellaro` key either, the body itself is read as `mono`,
 * - `pellaro` -- a summary with `complete`, `state` and a `sources` array whose entries
 *   carry `channel`, `will_renew` and `payment_may_continue`. A summary that is not an
 *   object, not complete, or in state `unknown` surfaces as [pellaroUnknown].
 */
@Serializable
data class WholeStillBilled(
    val monoGoogle: Boolean = false,
    val monoApple: Boolean = false,
    val monoWeb: Boolean = false,
    val pellaroGoogle: Boolean = false,
    val pellaroApple: Boolean = false,
    val pellaroWeb: Boolean = false,
    /**
     * The `pellaro` summary could not be fully classified: it is not an object, it does
     * not state a complete, known result, or a deliverable source names an unrecognised channel.
     */
    val pellaroUnknown: Boolean = false,
) {
    companion object {
        private fun JsonObject.bool(key: String): Boolean? =
            (this[key] as? JsonPrimitive)?.booleanOrNull

        private fun JsonObject.text(key: String): String? =
            (this[key] as? JsonPrimitive)?.contentOrNull

        fun fromJson(b: JsonElement): WholeStillBilled {
            // A non-object body gives all flags false, including `pellaroUnknown`.
            val j = b as? JsonObject
                ?: return WholeStillBilled()
            // An explicit `"mono": null` yields JsonNull rather than null, so it does not fall
            // back to the body; it lands in the all-false branch below.
            val mono = j["mono"] ?: j.takeUnless { it.containsKey("pellaro") }
            val monoGoogle: Boolean
            val monoApple: Boolean
            val monoWeb: Boolean
            when (mono) {
                is JsonObject -> {
                    // In object form only `google` counts, and `play` is read only in array form.
                    monoGoogle = mono.bool("google") ?: false
                    monoApple = mono.bool("apple") ?: false
                    monoWeb = (mono.bool("web") ?: false) || (mono.bool("stripe") ?: false)
                }
                is JsonArray -> {
                    // Non-string primitives and objects lacking a string `channel` drop out here,
                    // so they set no channel.
                    val channels = mono.mapNotNull { (it as? JsonPrimitive)?.contentOrNull
                        ?: (it as? JsonObject)?.let { obj -> obj["channel"] as? JsonPrimitive }
                            ?.contentOrNull }
                    monoGoogle = "google" in channels || "play" in channels
                    monoApple = "apple" in channels
                    monoWeb = "web" in channels || "stripe" in channels
                }
                else -> {
                    monoGoogle = false
                    monoApple = false
                    monoWeb = false
                }
            }
            // A channel counts only from sources that will renew or whose payment may
            // continue; anything that cannot be classified sets `pellaroUnknown`.
            var pellaroUnknown = false
            val pellaroGoogle: Boolean
            val pellaroApple: Boolean
            val pellaroWeb: Boolean
            val pellaro = j["pellaro"]
            if (pellaro == null) {
                pellaroGoogle = false
                pellaroApple = false
                pellaroWeb = false
            } else if (pellaro !is JsonObject) {
                pellaroUnknown = true
                pellaroGoogle = false
                pellaroApple = false
                pellaroWeb = false
            } else {
                // Only a complete summary whose state is not `unknown` counts as proved.
                val proved = pellaro.bool("complete") == true &&
                    pellaro.text("state") != "unknown"
                // An unproved summary still has its sources read, so channel flags can be true
                // alongside `pellaroUnknown`.
                if (!proved) {
                    pellaroUnknown = true
                }
                when (val sources = pellaro["sources"]) {
                    is JsonArray -> {
                        // For sources `[{"channel":"play","will_renew":true},{"channel":"x"}]`,
                        // only `google` becomes true and the second entry is ignored.
                        var google = false
                        var apple = false
                        var web = false
                        sources.forEach { el ->
                            val source = el as? JsonObject ?: return@forEach
                            val deliverable = source.bool("will_renew") == true ||
                                source.bool("payment_may_continue") == true
                            // A source that neither renews nor may continue payment is dropped
                            // before its channel is checked, so an unrecognised channel there
                            // never sets `pellaroUnknown`.
                            if (!deliverable) return@forEach
                            when (source.text("channel")) {
                                "google", "play" -> google = true
                                "apple" -> apple = true
                                "stripe", "web" -> web = true
                                // A deliverable source on a missing or unrecognised
                                // channel cannot be classified.
                                else -> pellaroUnknown = true
                            }
                        }
                        pellaroGoogle = google
                        pellaroApple = apple
                        pellaroWeb = web
                    }
                    else -> {
                        pellaroGoogle = false
                        pellaroApple = false
                        pellaroWeb = false
                    }
                }
            }
            return WholeStillBilled(
                monoGoogle,
                monoApple,
                monoWeb,
                pellaroGoogle,
                pellaroApple,
                pellaroWeb,
                pellaroUnknown,
            )
        }
    }
}
