/*
 * Builds an AgentState from a JSON object describing one agent, or returns null when agent_id is
 * missing, JSON null or not a primitive. The nested can object supplies a list of readable areas
 * and a write flag. The wrote array becomes a list of Wrote entries. Top-level fields give the
 * app, the host, two optional timestamps and a monthly visit count. Malformed pieces are skipped
 * or set to a default instead of failing the whole parse.
 */
package app.connection;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.collections.CollectionsKt;

public final class AgentStateParser {

    public static app.connection.AgentState parseAgentState(kotlinx.serialization.json.JsonObject json) {
        app.connection.Wrote wroteParseWrote;
        java.util.List areas;
        app.connection.AgentState agentState;
        kotlinx.serialization.json.JsonElement agentIdElement = json.get("agent_id");
        JsonPrimitive jsonPrimitive = agentIdElement instanceof JsonPrimitive ? (JsonPrimitive) agentIdElement : null;
        java.lang.String contentOrNull2 = null;
        if (jsonPrimitive != null) {
            // JsonNull counts as a primitive, so it is filtered out explicitly. A numeric id keeps
            // its text, so 7 becomes "7".
            contentOrNull2 = jsonPrimitive instanceof JsonNull ? null : jsonPrimitive.getContent();
        }
        if (contentOrNull2 == null) {
            agentState = null;
        } else {
            kotlinx.serialization.json.JsonElement canElement = json.get("can");
            // can is null when the key is missing or holds anything but an object; read and write
            // below then both take their defaults.
            kotlinx.serialization.json.JsonObject can = canElement instanceof kotlinx.serialization.json.JsonObject ? (kotlinx.serialization.json.JsonObject) canElement : null;
            kotlinx.serialization.json.JsonElement wroteElement = json.get("wrote");
            // A wrote value that is not an array, including JSON null, leaves wrote null, and it
            // becomes an empty list further down.
            kotlinx.serialization.json.JsonArray wroteArr = wroteElement instanceof kotlinx.serialization.json.JsonArray ? (kotlinx.serialization.json.JsonArray) wroteElement : null;
            java.util.List wrote = null;
            if (wroteArr != null) {
                java.util.List<app.connection.Wrote> collected = new java.util.ArrayList<>();
                for (kotlinx.serialization.json.JsonElement it : (java.util.List<JsonElement>) wroteArr) {
                    app.connection.Wrote wroteParseWrote2 = null;
                    // An element is kept only if it is an object with a non-null primitive path
                    // and line. For [{"path":"a","line":"x","at_ms":5}, {"path":"b"}, 7] only
                    // Wrote(a, x, 5) survives.
                    kotlinx.serialization.json.JsonObject obj = it instanceof kotlinx.serialization.json.JsonObject ? (kotlinx.serialization.json.JsonObject) it : null;
                    if (obj == null) {
                        wroteParseWrote = null;
                    } else {
                        kotlinx.serialization.json.JsonElement pathElement = obj.get("path");
                        JsonPrimitive jsonPrimitive2 = pathElement instanceof JsonPrimitive ? (JsonPrimitive) pathElement : null;
                        java.lang.String path = jsonPrimitive2 != null && !(jsonPrimitive2 instanceof JsonNull) ? jsonPrimitive2.getContent() : null;
                        if (path == null) {
                            wroteParseWrote = null;
                        } else {
                            kotlinx.serialization.json.JsonElement lineElement = obj.get("line");
                            JsonPrimitive jsonPrimitive3 = lineElement instanceof JsonPrimitive ? (JsonPrimitive) lineElement : null;
                            java.lang.String contentOrNull3 = jsonPrimitive3 != null && !(jsonPrimitive3 instanceof JsonNull) ? jsonPrimitive3.getContent() : null;
                            if (contentOrNull3 == null) {
                                wroteParseWrote = null;
                            } else {
                                kotlinx.serialization.json.JsonElement atElement = obj.get("at_ms");
                                JsonPrimitive jsonPrimitive4 = atElement instanceof JsonPrimitive ? (JsonPrimitive) atElement : null;
                                java.lang.Long longOrNull = null;
                                if (jsonPrimitive4 != null) {
                                    try {
                                        // A missing at_ms, or one whose text is not a whole number
                                        // such as 1.5, does not drop the entry; its time just
                                        // becomes 0.
                                        longOrNull = kotlinx.serialization.json.JsonElementKt.getLong(jsonPrimitive4);
                                    } catch (java.lang.NumberFormatException e) {
                                        // not a whole number: treated as missing
                                    }
                                }
                                long at = longOrNull != null ? longOrNull.longValue() : 0L;
                                wroteParseWrote2 = new app.connection.Wrote(path, contentOrNull3, at);
                                wroteParseWrote = wroteParseWrote2;
                            }
                        }
                    }
                    app.connection.Wrote it2 = wroteParseWrote;
                    if (it2 != null) {
                        collected.add(it2);
                    }
                }
                wrote = collected;
            }
            // A missing or malformed wrote becomes an empty list, so the state gets a non-null
            // list here.
            java.util.List wrote2 = wrote == null ? CollectionsKt.emptyList() : wrote;
            kotlinx.serialization.json.JsonElement appElement = json.get("app");
            JsonPrimitive jsonPrimitive2 = appElement instanceof JsonPrimitive ? (JsonPrimitive) appElement : null;
            // app, and host below, default to the empty string when absent, JSON null or
            // non-primitive.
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
            java.lang.String str = contentOrNull4;
            // Without a can object, readElement is null and the area list ends up empty.
            kotlinx.serialization.json.JsonElement readElement = can == null ? null : can.get("read");
            JsonArray jsonArray = readElement instanceof JsonArray ? (JsonArray) readElement : null;
            if (jsonArray == null) {
                areas = null;
            } else {
                java.util.List<java.lang.String> areas2 = new java.util.ArrayList<>();
                for (kotlinx.serialization.json.JsonElement it3 : (java.util.List<JsonElement>) jsonArray) {
                    kotlinx.serialization.json.JsonPrimitive jsonPrimitive4 = it3 instanceof kotlinx.serialization.json.JsonPrimitive ? (kotlinx.serialization.json.JsonPrimitive) it3 : null;
                    // Only non-null primitive entries are kept, as text, so ["docs", 3, null]
                    // gives ["docs", "3"].
                    java.lang.String contentOrNull5 = jsonPrimitive4 != null && !(jsonPrimitive4 instanceof JsonNull) ? jsonPrimitive4.getContent() : null;
                    if (contentOrNull5 != null) {
                        areas2.add(contentOrNull5);
                    }
                }
                areas = areas2;
            }
            java.util.List areas3 = areas == null ? CollectionsKt.emptyList() : areas;
            kotlinx.serialization.json.JsonElement writeElement = can == null ? null : can.get("write");
            JsonPrimitive jsonPrimitive5 = writeElement instanceof JsonPrimitive ? (JsonPrimitive) writeElement : null;
            // write defaults to false when can or its write entry is missing or the value does not
            // read as a boolean. The result becomes the woken flag.
            java.lang.Boolean booleanOrNull = jsonPrimitive5 != null ? kotlinx.serialization.json.JsonElementKt.getBooleanOrNull(jsonPrimitive5) : null;
            boolean woken = booleanOrNull != null ? booleanOrNull.booleanValue() : false;
            kotlinx.serialization.json.JsonElement sinceElement = json.get("since_ms");
            JsonPrimitive jsonPrimitive6 = sinceElement instanceof JsonPrimitive ? (JsonPrimitive) sinceElement : null;
            java.lang.Long longOrNull2 = null;
            try {
                // Unlike at_ms, since_ms stays null instead of 0 when it is missing or not a whole
                // number, so an unknown time stays distinct from time zero.
                longOrNull2 = jsonPrimitive6 != null ? java.lang.Long.valueOf(kotlinx.serialization.json.JsonElementKt.getLong(jsonPrimitive6)) : null;
            } catch (java.lang.NumberFormatException e) {
                // not a whole number: left as null
            }
            kotlinx.serialization.json.JsonElement lastSeenElement = json.get("last_seen_ms");
            JsonPrimitive jsonPrimitive7 = lastSeenElement instanceof JsonPrimitive ? (JsonPrimitive) lastSeenElement : null;
            java.lang.Long longOrNull3 = null;
            try {
                // last_seen_ms follows the same nullable rule as since_ms.
                longOrNull3 = jsonPrimitive7 != null ? java.lang.Long.valueOf(kotlinx.serialization.json.JsonElementKt.getLong(jsonPrimitive7)) : null;
            } catch (java.lang.NumberFormatException e) {
                // not a whole number: left as null
            }
            kotlinx.serialization.json.JsonElement visitsElement = json.get("visits_this_month");
            JsonPrimitive jsonPrimitive8 = visitsElement instanceof JsonPrimitive ? (JsonPrimitive) visitsElement : null;
            // visits_this_month must read as an int. A missing value, a fraction or a value
            // outside the int range gives 0.
            java.lang.Integer intOrNull = jsonPrimitive8 != null ? kotlinx.serialization.json.JsonElementKt.getIntOrNull(jsonPrimitive8) : null;
            // The arguments follow the constructor order: agent_id, app, host, read areas, write
            // flag, since_ms, last_seen_ms, visit count, wrote entries.
            agentState = new app.connection.AgentState(contentOrNull2, contentOrNull3, str, areas3, woken, longOrNull2, longOrNull3, intOrNull != null ? intOrNull.intValue() : 0, wrote2);
        }
        return agentState;
    }
}
