/*
 * Reads one JSON object from a push reply into a BrainOpResult and never rejects it. Each of
 * op_id, seq, rev, merged, note_line and refused becomes null when it is absent, is not a
 * primitive, is JSON null, or, for the numbers and the flag, cannot be read as that type.
 */
package app.brain;

import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/** Reads one pushed-op result; every field is optional. */
public final class OpResultParser {

    public static BrainOpResult parse(JsonObject obj) {
        String opId = null;
        Object opIdVal = obj.get("op_id");
        JsonPrimitive opIdPrim = opIdVal instanceof JsonPrimitive ? (JsonPrimitive) opIdVal : null;
        if (opIdPrim != null) {
            // JSON null maps to null, while a number or boolean here is kept as its literal text.
            opId = opIdPrim instanceof JsonNull ? null : opIdPrim.getContent();
        }
        Object seqVal = obj.get("seq");
        JsonPrimitive seqPrim = seqVal instanceof JsonPrimitive ? (JsonPrimitive) seqVal : null;
        // seq and rev stay boxed, so a missing value is null rather than 0.
        Integer seq = seqPrim != null ? kotlinx.serialization.json.JsonElementKt.getIntOrNull(seqPrim) : null;
        Object revVal = obj.get("rev");
        JsonPrimitive revPrim = revVal instanceof JsonPrimitive ? (JsonPrimitive) revVal : null;
        Integer rev = revPrim != null ? kotlinx.serialization.json.JsonElementKt.getIntOrNull(revPrim) : null;
        Object mergedVal = obj.get("merged");
        JsonPrimitive mergedPrim = mergedVal instanceof JsonPrimitive ? (JsonPrimitive) mergedVal : null;
        // merged is null rather than false when absent, so a missing flag can be told apart from
        // an explicit false.
        Boolean merged = mergedPrim != null ? kotlinx.serialization.json.JsonElementKt.getBooleanOrNull(mergedPrim) : null;
        String noteLine = null;
        Object noteLineVal = obj.get("note_line");
        JsonPrimitive noteLinePrim = noteLineVal instanceof JsonPrimitive ? (JsonPrimitive) noteLineVal : null;
        if (noteLinePrim != null) {
            noteLine = noteLinePrim instanceof JsonNull ? null : noteLinePrim.getContent();
        }
        String refused = null;
        Object refusedVal = obj.get("refused");
        JsonPrimitive refusedPrim = refusedVal instanceof JsonPrimitive ? (JsonPrimitive) refusedVal : null;
        if (refusedPrim != null) {
            refused = refusedPrim instanceof JsonNull ? null : refusedPrim.getContent();
        }
        return new BrainOpResult(opId, seq, rev, merged, noteLine, refused);
    }
}
