/*
 * Builds a SelfChange from a JSON object's "field", "to", "bot" and "from" entries. Each entry is
 * read only when it is a JsonPrimitive, and JsonNull counts as absent. A missing, non-primitive,
 * null or empty "field" makes the method return null. Every other entry falls back to a default or
 * stays null. The SelfChange gets bot name, field, from and value, in that order.
 */
package app.model2;

import json.JsonValues;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.Json;

public final class BotFieldParser {
    /**
     * Returns null when "field" is missing or empty; "bot" defaults to "mono"
     * and "to" to an empty string.
     */
    public static SelfChange parse(JsonObject p) {
        // "field" decides the whole parse. An object or array here counts as missing, just like an
        // absent key.
        Object fieldF = p.get("field");
        boolean isPrimitive = fieldF instanceof JsonPrimitive;
        String from = null;
        JsonPrimitive su;
        if (isPrimitive) {
            su = (JsonPrimitive) fieldF;
        } else {
            su = null;
        }
        if (su != null) {
            Json format = JsonValues.defaultFormat;
            String str;
            // JsonNull is a JsonPrimitive in kotlinx.serialization, so it is excluded before
            // reading content; otherwise the literal text "null" would pass.
            if (su instanceof JsonNull) {
                str = null;
            } else {
                str = su.getContent();
            }
            if (str != null) {
                // An empty field is treated as missing, so control falls through to the final
                // return null.
                if (str.length() <= 0) {
                    str = null;
                }
                if (str != null) {
                    Object valueF = p.get("to");
                    JsonPrimitive vs;
                    if (valueF instanceof JsonPrimitive) {
                        vs = (JsonPrimitive) valueF;
                    } else {
                        vs = null;
                    }
                    String value;
                    if (vs != null && !(vs instanceof JsonNull)) {
                        value = vs.getContent();
                    } else {
                        value = null;
                    }
                    // A missing, non-primitive or null "to" becomes "" rather than null. An
                    // explicit empty string is kept as it is.
                    if (value == null) {
                        value = "";
                    }
                    Object botF = p.get("bot");
                    JsonPrimitive bs;
                    if (botF instanceof JsonPrimitive) {
                        bs = (JsonPrimitive) botF;
                    } else {
                        bs = null;
                    }
                    String name;
                    if (bs != null) {
                        if (bs instanceof JsonNull) {
                            name = null;
                        } else {
                            name = bs.getContent();
                        }
                        if (name != null) {
                            // An empty "bot" string also falls back to "mono". Every branch ends
                            // with a non-null name.
                            if (name.length() <= 0) {
                                name = null;
                            }
                            if (name == null) {
                                name = "mono";
                            }
                        } else {
                            name = "mono";
                        }
                    } else {
                        name = "mono";
                    }
                    Object fromF = p.get("from");
                    JsonPrimitive fs;
                    if (fromF instanceof JsonPrimitive) {
                        fs = (JsonPrimitive) fromF;
                    } else {
                        fs = null;
                    }
                    if (fs != null) {
                        String s;
                        if (fs instanceof JsonNull) {
                            s = null;
                        } else {
                            s = fs.getContent();
                        }
                        // "from" is kept only as a non-empty string and has no default, so it is
                        // the only argument that can be null.
                        if (s != null && s.length() > 0) {
                            from = s;
                        }
                    }
                    // For example, {"field":"color","to":"red"} yields SelfChange("mono", "color",
                    // null, "red").
                    return new SelfChange(name, str, from, value);
                }
            }
        }
        return null;
    }
}
