/*
 * Builds a MindInfo from the JSON keys models, membership_line and about_line. Each value is
 * trimmed, and an empty string is used when a key is missing, null or not a primitive. It returns
 * null for a null object or when all three trimmed values are empty, so a caller gets either null
 * or a MindInfo with some text. For example, {"models":" a ","about_line":null} gives
 * MindInfo("a", "", "").
 */
package app.actions2;

import json.JsonValues;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.text.StringsKt;

public final class MindInfoParser {
    public static MindInfo parse(JsonObject jsonObject) {
        String models;
        String membership;
        String about = null;
        if (jsonObject == null) {
            return null;
        }
        Object jsonElement = jsonObject.get("models");
        // An object or array under the key is not a JsonPrimitive, so it counts as missing.
        JsonPrimitive jsonPrimitive = jsonElement instanceof JsonPrimitive ? (JsonPrimitive) jsonElement : null;
        if (jsonPrimitive != null) {
            JsonValues.INSTANCE.getClass();
            // JsonNull is itself a JsonPrimitive whose content is the text null, so it is excluded
            // here to keep a JSON null from becoming that word.
            String content = jsonPrimitive instanceof JsonNull ? null : jsonPrimitive.getContent();
            models = content != null ? StringsKt.trim(content).toString() : null;
        } else {
            models = null;
        }
        if (models == null) {
            models = "";
        }
        Object jsonElement2 = jsonObject.get("membership_line");
        JsonPrimitive jsonPrimitive2 = jsonElement2 instanceof JsonPrimitive ? (JsonPrimitive) jsonElement2 : null;
        if (jsonPrimitive2 != null) {
            JsonValues.INSTANCE.getClass();
            String content2 = jsonPrimitive2 instanceof JsonNull ? null : jsonPrimitive2.getContent();
            membership = content2 != null ? StringsKt.trim(content2).toString() : null;
        } else {
            membership = null;
        }
        if (membership == null) {
            membership = "";
        }
        Object jsonElement3 = jsonObject.get("about_line");
        JsonPrimitive jsonPrimitive3 = jsonElement3 instanceof JsonPrimitive ? (JsonPrimitive) jsonElement3 : null;
        if (jsonPrimitive3 != null) {
            JsonValues.INSTANCE.getClass();
            String content3 = jsonPrimitive3 instanceof JsonNull ? null : jsonPrimitive3.getContent();
            if (content3 != null) {
                about = StringsKt.trim(content3).toString();
            }
        }
        String str2 = about != null ? about : "";
        MindInfo mindInfo = new MindInfo(models, membership, str2);
        // After trimming, a value is blank only when it is empty, so a whitespace-only field such
        // as "  " counts as absent.
        if (StringsKt.isBlank(models) && StringsKt.isBlank(membership) && StringsKt.isBlank(str2)) {
            return null;
        }
        return mindInfo;
    }
}
