/*
 * Two string helpers: one reads a key from a JsonObject and gives null for a missing,
 * non-primitive, JSON null or empty value; the other rewrites /Users/<name> paths to tilde form.
 */
package app.model2

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// ── Helpers ────────────────────────────────────────────────────────────────

fun getNonEmptyString(s: String, c: JsonObject) = (c[s] as? JsonPrimitive)?.let { p -> if (p is JsonNull) null else p.content }?.let { if (it.isEmpty()) null else it }

/** Rewrite an absolute `/Users/<name>/…` path to the tilde form:
 *  `/Users/someone/project` → `~/project`, `/Users/someone` → `~`;
 *  anything else unchanged. */
fun toTildePath(s: String): String {
    val seg = s.split("/")
    // A leading slash makes seg[0] empty, so "/Users/" splits to ["", "Users", ""] and comes back
    // unchanged because seg[2] is empty.
    return if (seg.size >= 3 && seg[0].isEmpty() && seg[1] == "Users" && seg[2].isNotEmpty()) {
        val rest = seg.drop(3).joinToString("/")
        if (rest.isEmpty()) {
            "~"
        } else {
            "~/$rest"
        }
    } else s
}
