package app.model2

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

data class SelfChange(
    val bot: String,
    val field: String,
    val from: String?,
    val to: String
) {
    companion object {
        /** A change the bot made to itself (`self_changes[]`); null without its bot, field or new value. */
        fun parse(o: JsonObject): SelfChange? {
            fun str(key: String) = (o[key] as? JsonPrimitive)?.contentOrNull
            return SelfChange(str("bot") ?: return null, str("field") ?: return null, str("from"), str("to") ?: return null)
        }
    }
}
