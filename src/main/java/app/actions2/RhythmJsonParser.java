/*
 * Reads a Rhythm from a JSON object and fills in a default for each field rather than failing on
 * missing or malformed input.
 */
package app.actions2;

import json.JsonValues;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.Json;

public final class RhythmJsonParser {
    public static Rhythm parse(JsonObject json) {
        JsonPrimitive jsonElement;
        String str;
        // evening_at falls back to "21:30" when it is absent, not a primitive (an object or an
        // array), or JSON null. Any other primitive, a number included, is kept as its text
        // content.
        Object jsonElement2 = json.get("evening_at");
        if (jsonElement2 instanceof JsonPrimitive) {
            jsonElement = (JsonPrimitive) jsonElement2;
        } else {
            jsonElement = null;
        }
        if (jsonElement != null) {
            Json format = JsonValues.format;
            String content = jsonElement instanceof JsonNull ? null : jsonElement.getContent();
            str = content == null ? "21:30" : content;
        } else {
            str = "21:30";
        }
        Object jsonElement3 = json.get("tonight_push");
        JsonPrimitive tonightPush = jsonElement3 instanceof JsonPrimitive ? (JsonPrimitive) jsonElement3 : null;
        Boolean value;
        // tonight_push defaults to true unless it is a primitive that reads as a boolean, so
        // {"tonight_push": 1} yields true.
        return new Rhythm(str, tonightPush == null || (value = JsonElementKt.getBooleanOrNull(tonightPush)) == null ? true : value);
    }

}
