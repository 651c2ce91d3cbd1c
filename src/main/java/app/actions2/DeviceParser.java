/*
 * Turns one JSON object into a MacPresence, or returns null when the object has no usable
 * device_id. Each field is read only when it is a JSON primitive, and missing or malformed fields
 * fall back to defaults instead of failing. The browser name and working flag are kept only while
 * the device is online.
 */
package app.actions2;

import json.JsonValues;

import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElementKt;

/**
 * This copy holds parseDevice; sortDevices (its comparators are merged with other parts' ones) waits in the
 * src/pending copy.
 */
public final class DeviceParser {
    public static MacPresence parseDevice(JsonObject jsonObject) {
        Object deviceIdElement = jsonObject.get("device_id");
        // A non-primitive value, such as an object or array, is treated as absent and the device
        // is rejected.
        JsonPrimitive deviceIdValue = deviceIdElement instanceof JsonPrimitive ? (JsonPrimitive) deviceIdElement : null;
        if (deviceIdValue == null) {
            return null;
        }
        Json jsonFormat = JsonValues.format;
        // JsonNull is itself a JsonPrimitive, so it is ruled out here and a JSON null counts as no
        // id.
        String deviceId = deviceIdValue instanceof JsonNull ? null : deviceIdValue.getContent();
        if (deviceId == null || deviceId.length() <= 0) {
            return null;
        }
        Object nameElement = jsonObject.get("name");
        JsonPrimitive nameValue = nameElement instanceof JsonPrimitive ? (JsonPrimitive) nameElement : null;
        String name = (nameValue == null || nameValue instanceof JsonNull) ? null : nameValue.getContent();
        if (name == null || name.length() <= 0) {
            name = "Mac";
        }
        Object onlineElement = jsonObject.get("online");
        JsonPrimitive onlineValue = onlineElement instanceof JsonPrimitive ? (JsonPrimitive) onlineElement : null;
        Boolean boolOnline = onlineValue != null ? JsonElementKt.getBooleanOrNull(onlineValue) : null;
        // A missing or non-boolean online value, such as the string "yes", counts as offline.
        boolean online = boolOnline != null ? boolOnline.booleanValue() : false;
        Object browserElement = jsonObject.get("browser");
        JsonPrimitive browserValue = browserElement instanceof JsonPrimitive ? (JsonPrimitive) browserElement : null;
        String browser = null;
        // Only a string value counts as a browser name
        if (browserValue != null && browserValue.isString()) {
            String content = browserValue instanceof JsonNull ? null : browserValue.getContent();
            if (content != null && content.length() > 0) {
                browser = content;
            }
        }
        Object workingElement = jsonObject.get("working");
        JsonPrimitive workingValue = workingElement instanceof JsonPrimitive ? (JsonPrimitive) workingElement : null;
        Boolean boolWorking = workingValue != null ? JsonElementKt.getBooleanOrNull(workingValue) : null;
        boolean working = boolWorking != null ? boolWorking.booleanValue() : false;
        Object lastSeenElement = jsonObject.get("last_seen_ms");
        JsonPrimitive lastSeenValue = lastSeenElement instanceof JsonPrimitive ? (JsonPrimitive) lastSeenElement : null;
        Long lastSeen = null;
        try {
            // If getLong throws NumberFormatException, the catch below leaves lastSeen null
            // instead of failing the parse.
            lastSeen = lastSeenValue != null ? Long.valueOf(JsonElementKt.getLong(lastSeenValue)) : null;
        } catch (NumberFormatException e2) {
        }
        // Example: online false with browser "x" and working true yields browser null and working
        // false, while online true keeps both.
        return new MacPresence(deviceId, name, online, online ? browser : null, online && working, lastSeen);
    }
}
