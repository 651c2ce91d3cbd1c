package app.model

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

/** A long-running watch with its state, goal and next due time. */
data class Follow(
    val followId: String,
    val matterId: String?,
    val state: String,
    val goal: String?,
    val nextDueMs: Long?,
    val urgency: String?,
) {
    companion object {
        /** One entry of `follows[]`; without a follow id or state it is a [ContractViolation] (the list skips it). */
        fun fromJson(element: JsonElement): Follow {
            val f = fields(element, "follow")
            val next = f.obj["next_due_ms"] as? JsonPrimitive
            return Follow(f.requiredString("follow_id"), f.optionalString("matter_id"), f.requiredString("state"),
                f.optionalString("goal"), next?.longOrNull, f.optionalString("urgency"))
        }
    }
}
