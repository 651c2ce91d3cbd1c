/*
 * Reads the "number" field of a JSON object into an EmergencyCall and always returns one. The
 * number is null when the field is missing, JSON null, not a primitive, or blank.
 */
package app.model2;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.text.StringsKt;

public final class NumberFieldReader {
    public static EmergencyCall parseNumber(JsonObject json) {
        String content;
        Object number = null;
        Object value = json.get("number");
        JsonElement jsonElement = null;
        if (value instanceof JsonPrimitive) {
            jsonElement = (JsonPrimitive) value;
        }
        JsonPrimitive primitive = (JsonPrimitive) jsonElement;
        if (primitive == null || primitive instanceof JsonNull) {
            content = null;
        } else {
            content = primitive.getContent();
        }
        String raw = content;
        if (raw != null) {
            // Blank text such as "  " becomes null. Other text is kept untrimmed, and a numeric
            // 112 is read as "112".
            number = StringsKt.isBlank(raw) ? null : raw;
        }
        return new EmergencyCall((String) number);
    }
}
