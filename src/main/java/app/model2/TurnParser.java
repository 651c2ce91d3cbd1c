/*
 * Reads one turn object into a Reactions value: optional you and it strings, plus a map from
 * integer index to a non-empty reply line taken from the says object. Anything malformed is
 * dropped rather than failing the parse, and a null input yields empty Reactions.
 */
package app.model2;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.MapsKt;

public final class TurnParser {

    public static Reactions parseTurn(JsonObject jsonObject) {
        if (jsonObject == null) {
            return new Reactions(null, null, MapsKt.emptyMap());
        }
        Object youValue = jsonObject.get("you");
        JsonPrimitive youPrimitive = youValue instanceof JsonPrimitive ? (JsonPrimitive) youValue : null;
        String youText = null;
        // Only JSON strings count here, so a number or a literal such as true leaves youText null,
        // as does an empty string.
        if (youPrimitive != null && youPrimitive.isString()) {
            youText = youPrimitive.getContent();
            if (youText == null || youText.length() <= 0) {
                youText = null;
            }
        }
        Object itValue = jsonObject.get("it");
        JsonPrimitive itPrimitive = itValue instanceof JsonPrimitive ? (JsonPrimitive) itValue : null;
        String itText = null;
        if (itPrimitive != null && itPrimitive.isString()) {
            itText = itPrimitive.getContent();
            if (itText == null || itText.length() <= 0) {
                itText = null;
            }
        }
        // LinkedHashMap keeps entries in the order they are read from says.
        Map says = new LinkedHashMap();
        Object saysValue = jsonObject.get("says");
        JsonObject saysObject = saysValue instanceof JsonObject ? (JsonObject) saysValue : null;
        if (saysObject != null) {
            for (Map.Entry<String, JsonElement> entry : saysObject.entrySet()) {
                String key = entry.getKey();
                JsonElement element = entry.getValue();
                // Only entries keyed by an integer index are kept
                Integer intOrNull = kotlin.text.StringsKt.toIntOrNull(key);
                if (intOrNull != null) {
                    JsonObject entryObject = element instanceof JsonObject ? (JsonObject) element : null;
                    JsonElement entryYou = entryObject != null ? entryObject.get("you") : null;
                    JsonPrimitive entryPrimitive = entryYou instanceof JsonPrimitive ? (JsonPrimitive) entryYou : null;
                    String line = null;
                    // Unlike the top-level you, any non-null primitive is accepted here, so a
                    // numeric value becomes its text. Empty lines are dropped, for example
                    // {"0":{"you":"hi"},"1":{"you":""}} gives {0=hi}.
                    if (entryPrimitive != null) {
                        if (!(entryPrimitive instanceof JsonNull)) {
                            line = entryPrimitive.getContent();
                        }
                    }
                    if (line != null && line.length() != 0) {
                        says.put(intOrNull, line);
                    }
                }
            }
        }
        return new Reactions(youText, itText, says);
    }
}
