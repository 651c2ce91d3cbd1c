package app.ui

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * Every field defaults to null or empty, so callers set only what applies.
 */
data class MacUndoParseResult(
    val topError: String? = null,
    val succeededIds: Set<String> = emptySet(),
    val failures: Map<String, String> = emptyMap(),
)

/**
 * Reads the Mac's answer to an undo or redo of [undoIds] (POST …/local/undo: `{error?, results: [{undo_id, ok, reason?}]}`):
 * a non-blank `error` is the top error; each asked id is done when its result is ok, else failed with its reason
 * ("No answer from the Mac." when its result is missing).
 */
fun parseUndoResult(answer: JsonObject, undoIds: List<String>): MacUndoParseResult {
    val topError = (answer["error"] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.contentOrNull?.takeIf { it.isNotBlank() }
    if (topError != null) return MacUndoParseResult(topError = topError)
    val results = (answer["results"] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }
        .associateBy { (it["undo_id"] as? JsonPrimitive)?.contentOrNull }
    val done = LinkedHashSet<String>()
    val failures = LinkedHashMap<String, String>()
    for (id in undoIds) {
        val result = results[id]
        if ((result?.get("ok") as? JsonPrimitive)?.booleanOrNull == true) done += id
        else failures[id] = (result?.get("reason") as? JsonPrimitive)?.takeUnless { it is JsonNull }?.contentOrNull ?: "No answer from the Mac."
    }
    return MacUndoParseResult(succeededIds = done, failures = failures)
}
