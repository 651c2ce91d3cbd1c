/*
 * Builds an AgentPlace from a JSON object. It returns null only when app is missing, JSON null or
 * not a primitive, and every other field falls back to a default.
 */
package app.connection;

import java.util.Locale;

import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.text.StringsKt;

public final class AgentPlaceParser {

    public static app.connection.AgentPlace parseAgentPlace(kotlinx.serialization.json.JsonObject json) {
        java.lang.String str;
        kotlinx.serialization.json.JsonElement appElement = json.get("app");
        JsonPrimitive jsonPrimitive = appElement instanceof JsonPrimitive ? (JsonPrimitive) appElement : null;
        java.lang.String contentOrNull2 = null;
        if (jsonPrimitive != null) {
            // JsonNull is a JsonPrimitive, so it is excluded here; otherwise its content would
            // become the app.
            contentOrNull2 = jsonPrimitive instanceof JsonNull ? null : jsonPrimitive.getContent();
        }
        if (contentOrNull2 == null) {
            return null;
        }
        kotlinx.serialization.json.JsonElement nameElement = json.get("name");
        JsonPrimitive jsonPrimitive2 = nameElement instanceof JsonPrimitive ? (JsonPrimitive) nameElement : null;
        java.lang.String contentOrNull3 = jsonPrimitive2 != null && !(jsonPrimitive2 instanceof JsonNull) ? jsonPrimitive2.getContent() : null;
        // name here, and how below, default to the empty string.
        if (contentOrNull3 == null) {
            contentOrNull3 = "";
        }
        kotlinx.serialization.json.JsonElement glyphElement = json.get("glyph");
        JsonPrimitive jsonPrimitive3 = glyphElement instanceof JsonPrimitive ? (JsonPrimitive) glyphElement : null;
        java.lang.String contentOrNull4 = jsonPrimitive3 != null && !(jsonPrimitive3 instanceof JsonNull) ? jsonPrimitive3.getContent() : null;
        if (contentOrNull4 != null) {
            str = contentOrNull4;
        } else {
            // no glyph given: the app's first character, upper-cased
            java.lang.String strTake = StringsKt.take(contentOrNull2, 1);
            Locale US = Locale.US;
            // Locale.US keeps the case mapping independent of the device locale. For app "notes"
            // the glyph is "N", and an empty app gives an empty glyph because take(1) of "" is "".
            str = strTake.toUpperCase(US);
        }
        kotlinx.serialization.json.JsonElement howElement = json.get("how");
        JsonPrimitive jsonPrimitive4 = howElement instanceof JsonPrimitive ? (JsonPrimitive) howElement : null;
        java.lang.String contentOrNull5 = jsonPrimitive4 != null && !(jsonPrimitive4 instanceof JsonNull) ? jsonPrimitive4.getContent() : null;
        if (contentOrNull5 == null) {
            contentOrNull5 = "";
        }
        kotlinx.serialization.json.JsonElement listedElement = json.get("listed");
        JsonPrimitive jsonPrimitive5 = listedElement instanceof JsonPrimitive ? (JsonPrimitive) listedElement : null;
        // A missing listed, a non-primitive, or content that does not read as a boolean leaves
        // this null, which becomes false.
        java.lang.Boolean booleanOrNull = jsonPrimitive5 != null ? kotlinx.serialization.json.JsonElementKt.getBooleanOrNull(jsonPrimitive5) : null;
        // The arguments follow the constructor order: app, name, glyph, how, listed.
        return new app.connection.AgentPlace(contentOrNull2, contentOrNull3, str, contentOrNull5, booleanOrNull != null ? booleanOrNull.booleanValue() : false);
    }
}
