/*
 * A queued local edit of one page, held in the ledger's pending list until a result with its opId
 * arrives. toJson gives the form written into sync.json by BrainStore.
 */
package app.brain

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

data class BrainOp(
    val opId: String,
    val deviceId: String,
    val path: String,
    val kind: OpKind,
    val baseRev: Int,
    val text: String?,
    val to: String?,
    val at: String,
) {
    fun toJson(): JsonObject =
        buildJsonObject {
            put("op_id", JsonPrimitive(opId))
            put("device_id", JsonPrimitive(deviceId))
            put("path", JsonPrimitive(path))
            put("kind", JsonPrimitive(kind.wireName))
            put("base_rev", JsonPrimitive(baseRev))
            // text and to are left out of the object when null, not written as JSON null.
            if (text != null) put("text", JsonPrimitive(text))
            if (to != null) put("to", JsonPrimitive(to))
            put("at", JsonPrimitive(at))
        }
}
