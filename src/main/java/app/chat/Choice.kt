/*
 * Holds one question tied to a bot id, with its labelled options, flags for several picks and a
 * free-text answer, a poll state and the user's answer. Openness comes only from state. toJson
 * always writes the required fields, and adds matter_id, picked, other_text and each option's
 * detail and mine only when they hold a value.
 */
package app.chat

import app.chat.PollState
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

data class Choice(
    val choiceId: String,
    val bot: String,
    val question: String,
    val options: List<Option>,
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

    /** Whether the choice is still open (the choice desk's filter). */
    val isOpen: Boolean get() = canBeResolved()

    /** The desk lists a bot's open choices oldest first. */
    val sortKey: Long get() = atMs

    /** Serialises the choice; empty optional fields are left out. */
    fun toJson(): JsonObject =
        buildJsonObject {
            put("choice_id", JsonPrimitive(choiceId))
            put("bot", JsonPrimitive(bot))
            put("question", JsonPrimitive(question))
            // Options keep their list order in the JSON array.
            put("options",
                JsonArray(options.map { item ->
                    buildJsonObject {
                        put("label", JsonPrimitive(item.label))
                        if (!item.detail.isNullOrEmpty()) {
                            put("detail", JsonPrimitive(item.detail))
                        }
                        // mine is only ever written as true, so a reader must treat a missing key
                        // as false.
                        if (item.mine) put("mine", JsonPrimitive(true))
                    }
                })
            )
            put("multi", JsonPrimitive(multi))
            put("other", JsonPrimitive(other))
            if (!matterId.isNullOrEmpty()) {
                put("matter_id", JsonPrimitive(matterId))
            }
            put("state", JsonPrimitive(state.wire))
            // An empty picked list is left out, so no picks and a missing key look the same to a
            // reader.
            if (picked.isNotEmpty()) {
                put("picked", JsonArray(picked.map { JsonPrimitive(it) }))
            }
            if (!otherText.isNullOrEmpty()) {
                put("other_text", JsonPrimitive(otherText))
            }
            put("at_ms", JsonPrimitive(atMs))
        }

    companion object
}
