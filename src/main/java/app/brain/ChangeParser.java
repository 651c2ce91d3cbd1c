/*
 * Turns one JSON object from a pull reply into a BrainChange. It needs an integer seq and a
 * non-null path, and fills in the rest with defaults: rev 0, deleted false and text null.
 */
package app.brain;

import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/** Reads one pulled change; returns null when seq or path is missing. */
public final class ChangeParser {

    public static BrainChange parse(JsonObject obj) {
        Object seqVal = obj.get("seq");
        JsonPrimitive seqPrim = seqVal instanceof JsonPrimitive ? (JsonPrimitive) seqVal : null;
        Integer seq = seqPrim != null ? kotlinx.serialization.json.JsonElementKt.getIntOrNull(seqPrim) : null;
        // A missing seq, one that is not a primitive, or one getIntOrNull cannot read rejects the
        // whole change.
        if (seq == null) return null;
        String path = null;
        Object pathVal = obj.get("path");
        JsonPrimitive pathPrim = pathVal instanceof JsonPrimitive ? (JsonPrimitive) pathVal : null;
        if (pathPrim != null) {
            // A JSON null path becomes null and is rejected below, while a numeric path is kept as
            // its literal text.
            path = pathPrim instanceof JsonNull ? null : pathPrim.getContent();
        }
        if (path == null) return null;
        int rev = 0;
        Object revVal = obj.get("rev");
        JsonPrimitive revPrim = revVal instanceof JsonPrimitive ? (JsonPrimitive) revVal : null;
        if (revPrim != null) {
            Integer rv = kotlinx.serialization.json.JsonElementKt.getIntOrNull(revPrim);
            if (rv != null) rev = rv;
        }
        boolean deleted = false;
        Object deletedVal = obj.get("deleted");
        JsonPrimitive deletedPrim = deletedVal instanceof JsonPrimitive ? (JsonPrimitive) deletedVal : null;
        if (deletedPrim != null) {
            Boolean dl = kotlinx.serialization.json.JsonElementKt.getBooleanOrNull(deletedPrim);
            if (dl != null) deleted = dl;
        }
        String text = null;
        Object textVal = obj.get("text");
        JsonPrimitive textPrim = textVal instanceof JsonPrimitive ? (JsonPrimitive) textVal : null;
        if (textPrim != null) {
            // Only string primitives count as text, so "text": 5 and "text": null both leave text
            // null.
            if (!textPrim.isString()) textPrim = null;
            text = textPrim != null ? textPrim.getContent() : null;
        }
        return new BrainChange(seq, path, rev, deleted, text);
    }
}
