package app.chat

import app.chat.PollState
import json.JsonObjectBuilder
import json.JsonValues
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

data class Choice(
    val choiceId: String,
    val bot: String,
    val question: String,
    val options: List<CardActionItem>,
    val multi: Boolean,
    val other: Boolean,
    val matterId: String?,
    val state: PollState,
    val picked: List<Int>,
    val otherText: String?,
    val atMs: Long,
) {
    /** Whether the choice is still open. */
    fun canBeResolved(): Boolean = state == PollState.Open

    /** Serialises the choice; empty optional fields are left out. */
    fun toJson(): JsonObject =
        JsonObjectBuilder().apply {
            put("choice_id", JsonValues.string(choiceId))
            put("bot", JsonValues.string(bot))
            put("question", JsonValues.string(question))
            put("options",
                JsonArray(options.map { item ->
                    buildJsonObject {
                        put("label", JsonValues.string(item.label))
                        // Null and empty detail are both omitted rather than written as an empty
                        // string.
                        if (!item.detail.isNullOrEmpty()) {
                            put("detail", JsonValues.string(item.detail))
                        }
                        // mine is only written when true, so a missing key means false.
                        if (item.mine) put("mine", JsonValues.bool(true))
                    }
                })
            )
            // multi and other are always written, even when false.
            put("multi", JsonValues.bool(multi))
            put("other", JsonValues.bool(other))
            // Null and empty matterId are treated alike and omitted.
            if (!matterId.isNullOrEmpty()) {
                put("matter_id", JsonValues.string(matterId))
            }
            put("state", JsonValues.string(state.wire))
            // An empty selection drops the picked key, so readers must treat absence as no picks.
            if (picked.isNotEmpty()) {
                put("picked", JsonArray(picked.map(JsonValues::number)))
            }
            if (!otherText.isNullOrEmpty()) {
                put("other_text", JsonValues.string(otherText))
            }
            // at_ms is always present, unlike the optional fields above.
            put("at_ms", JsonValues.number(atMs))
        }.build()

    companion object
}
