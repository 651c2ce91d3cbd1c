/*
 * Builds a ShopGuard from four optional keys of a JSON object. A key is read only when its value
 * is a JSON primitive, so arrays, objects and missing keys all come back as null. A null root
 * gives null for every field except mode, which falls back to its default.
 */
package app.shop;

import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/** Reads the shop settings from a JSON object into a ShopGuard. */
public final class ShopConfigReader {

    /**
     * Returns a ShopGuard made from mode, quota_per_night, remaining_tonight and window, in that
     * constructor order.
     */
    public static ShopGuard parseShopConfig(JsonObject root) {
        JsonElement modeElement = root != null ? root.get("mode") : null;
        JsonPrimitive modeValue = modeElement instanceof JsonPrimitive ? (JsonPrimitive) modeElement : null;
        // JsonNull is itself a JsonPrimitive, so it is excluded here to keep its content from
        // being read as a mode.
        String mode = modeValue == null || modeValue instanceof JsonNull ? null : modeValue.getContent();
        if (mode == null) mode = "shop_confirms";   // default when the value is missing or null
        JsonElement quotaElement = root != null ? root.get("quota_per_night") : null;
        JsonPrimitive quotaValue = quotaElement instanceof JsonPrimitive ? (JsonPrimitive) quotaElement : null;
        // getIntOrNull accepts string or number content that parses as an int, so "12" gives 12,
        // while "abc" or 2.5 gives null.
        Integer quotaPerNight = quotaValue != null ? JsonElementKt.getIntOrNull(quotaValue) : null;
        JsonElement remainingElement = root != null ? root.get("remaining_tonight") : null;
        JsonPrimitive remainingValue = remainingElement instanceof JsonPrimitive ? (JsonPrimitive) remainingElement : null;
        Integer remainingTonight = remainingValue != null ? JsonElementKt.getIntOrNull(remainingValue) : null;
        JsonElement windowElement = root != null ? root.get("window") : null;
        JsonPrimitive windowValue = windowElement instanceof JsonPrimitive ? (JsonPrimitive) windowElement : null;
        // An absent or JSON null window stays null and has no default.
        String window = windowValue == null || windowValue instanceof JsonNull ? null : windowValue.getContent();
        return new ShopGuard(mode, quotaPerNight, remainingTonight, window);
    }
}
