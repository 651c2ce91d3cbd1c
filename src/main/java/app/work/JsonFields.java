package app.work;

import java.util.Set;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.collections.SetsKt;

/** Optional-field readers for JSON objects. */
public abstract class JsonFields {
    /**
     * Entries are upper-case codes and String matching is case-sensitive, so lookups must use
     * upper case too.
     */
    public static final Set<String> zeroDecimalCurrencies = SetsKt.setOf(new String[]{
            "JPY", "KRW", "VND", "TWD", "CLP", "ISK"});

    /**
     * Reads an optional int field; null when absent or not a primitive.
     */
    public static final Integer parseInt(String key, JsonObject obj) {
        JsonElement el = obj.get(key);
        JsonPrimitive it = el instanceof JsonPrimitive ? (JsonPrimitive) el : null;
        // JSON null is a JsonPrimitive in kotlinx.serialization, so it reaches asInt instead of
        // returning null here.
        if (it != null) {
            // As in parseLong, a value that asInt cannot convert gives null.
            try {
                return JsonElementKt.getInt(it);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /*
     * Reads an optional long field; null when absent, not a primitive or not parseable.
     */
    public static final Long parseLong(String key, JsonObject obj) {
        JsonElement el = obj.get(key);
        JsonPrimitive it = el instanceof JsonPrimitive ? (JsonPrimitive) el : null;
        if (it != null) {
            try {
                return JsonElementKt.getLong(it);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /*
     * Reads an optional string field; null when absent, not a string or empty.
     */
    public static final String parseString(String key, JsonObject obj) {
        JsonElement el = obj.get(key);
        JsonPrimitive it = el instanceof JsonPrimitive ? (JsonPrimitive) el : null;
        if (it != null) {
            // Only quoted JSON strings count; an unquoted number, boolean or JSON null gives null.
            JsonPrimitive prim = !it.isString() ? null : it;
            if (prim != null) {
                String content = prim.getContent();
                // Empty strings collapse to null, so OfferParser treats an empty offer_id like a
                // missing one.
                if (content != null && content.length() > 0) {
                    return content;
                }
            }
        }
        return null;
    }

    /*
     * Reads an optional boolean field; null when absent or not a primitive.
     */
    public static final Boolean parseBoolean(String key, JsonObject obj) {
        JsonElement el = obj.get(key);
        JsonPrimitive it = el instanceof JsonPrimitive ? (JsonPrimitive) el : null;
        // As in parseInt, JSON null passes this check and goes to asBoolean.
        if (it != null) {
            return JsonElementKt.getBoolean(it);
        }
        return null;
    }
}
