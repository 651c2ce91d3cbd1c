/*
 * Turns a JSON object into an AgentAsk, or returns null when the object has no usable ask_id. Each
 * field is read on its own and tolerantly. A wrong JSON type falls back to a default instead of
 * failing, so only the id decides whether a result exists.
 */
package app.connection;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.collections.CollectionsKt;

public final class AgentAskParser {

    public static app.connection.AgentAsk parseAgentAsk(kotlinx.serialization.json.JsonObject json) {
        app.connection.AgentAsk agentAsk;
        kotlinx.serialization.json.JsonElement askIdElement = json.get("ask_id");
        // An ask_id that is an object or an array counts as missing. A primitive's content is its
        // text, so the number 42 gives the id "42".
        JsonPrimitive jsonPrimitive = askIdElement instanceof JsonPrimitive ? (JsonPrimitive) askIdElement : null;
        java.lang.String contentOrNull2 = null;
        if (jsonPrimitive != null) {
            // JSON null is itself a JsonPrimitive, so it is checked separately; otherwise its
            // content would be taken as an id.
            contentOrNull2 = jsonPrimitive instanceof JsonNull ? null : jsonPrimitive.getContent();
        }
        if (contentOrNull2 == null) {
            agentAsk = null;
        } else {
            kotlinx.serialization.json.JsonElement appElement = json.get("app");
            JsonPrimitive jsonPrimitive2 = appElement instanceof JsonPrimitive ? (JsonPrimitive) appElement : null;
            // A missing, null or non-primitive app becomes the empty string, and host below
            // follows the same rule.
            java.lang.String contentOrNull3 = jsonPrimitive2 != null && !(jsonPrimitive2 instanceof JsonNull) ? jsonPrimitive2.getContent() : null;
            if (contentOrNull3 == null) {
                contentOrNull3 = "";
            }
            kotlinx.serialization.json.JsonElement hostElement = json.get("host");
            JsonPrimitive jsonPrimitive3 = hostElement instanceof JsonPrimitive ? (JsonPrimitive) hostElement : null;
            java.lang.String contentOrNull4 = jsonPrimitive3 != null && !(jsonPrimitive3 instanceof JsonNull) ? jsonPrimitive3.getContent() : null;
            if (contentOrNull4 == null) {
                contentOrNull4 = "";
            }
            kotlinx.serialization.json.JsonElement wantsElement = json.get("wants");
            java.util.List wants = null;
            // Anything but an array, including JSON null, leaves wants unset, and it becomes an
            // empty list below.
            kotlinx.serialization.json.JsonArray wantsArr2 = wantsElement instanceof kotlinx.serialization.json.JsonArray ? (kotlinx.serialization.json.JsonArray) wantsElement : null;
            if (wantsArr2 != null) {
                java.util.List<java.lang.String> collected = new java.util.ArrayList<>();
                for (kotlinx.serialization.json.JsonElement it : (java.util.List<JsonElement>) wantsArr2) {
                    kotlinx.serialization.json.JsonPrimitive jsonPrimitive4 = it instanceof kotlinx.serialization.json.JsonPrimitive ? (kotlinx.serialization.json.JsonPrimitive) it : null;
                    // Objects, arrays and JSON null are dropped while other elements keep their
                    // text, so ["a", null, {"x":1}, 3] gives ["a", "3"].
                    java.lang.String contentOrNull5 = jsonPrimitive4 != null && !(jsonPrimitive4 instanceof JsonNull) ? jsonPrimitive4.getContent() : null;
                    if (contentOrNull5 != null) {
                        collected.add(contentOrNull5);
                    }
                }
                wants = collected;
            }
            if (wants == null) {
                wants = CollectionsKt.emptyList();
            }
            kotlinx.serialization.json.JsonElement createdElement = json.get("created_ms");
            JsonPrimitive jsonPrimitive5 = createdElement instanceof JsonPrimitive ? (JsonPrimitive) createdElement : null;
            java.lang.Long longOrNull = null;
            if (jsonPrimitive5 != null) {
                try {
                    // getLong parses the primitive's text. A fraction such as 12.5, a non-numeric
                    // string, or JSON null (whose content is the text null) throws, and longOrNull
                    // stays null.
                    longOrNull = kotlinx.serialization.json.JsonElementKt.getLong(jsonPrimitive5);
                } catch (kotlinx.serialization.SerializationException | NumberFormatException e) {
                    // not a whole number: treated as missing
                }
            }
            // A missing or unparseable created_ms becomes 0.
            long created = longOrNull != null ? longOrNull.longValue() : 0L;
            agentAsk = new app.connection.AgentAsk(contentOrNull2, contentOrNull3, contentOrNull4, wants, created);
        }
        return agentAsk;
    }
}
