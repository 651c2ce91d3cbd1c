/*
 * Turns one JSON object into a PartnerExchange, or returns null when the required from and to
 * fields are unusable. The required ids are checked first, then the lines array is filtered
 * element by element. The optional names, about, result, matter_id and at_ms are then read with
 * defaults, so one bad line or odd optional field never rejects the whole record.
 */
package app.model2;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class TranscriptParser {

    public static PartnerExchange parseTranscript(JsonObject jsonObject) {
        Object fromValue = jsonObject.get("from");
        JsonPrimitive fromPrimitive = fromValue instanceof JsonPrimitive ? (JsonPrimitive) fromValue : null;
        // A missing from, or one that is an array or object, rejects the record.
        if (fromPrimitive == null) {
            return null;
        }
        kotlinx.serialization.json.Json jsonFormat = kotlinx.serialization.json.Json.Default;
        // JsonNull is itself a JsonPrimitive, so an explicit null is caught here rather than by
        // the instanceof test above. An empty string is rejected too.
        String from = fromPrimitive instanceof JsonNull ? null : fromPrimitive.getContent();
        if (from == null || from.length() <= 0) {
            return null;
        }
        Object toValue = jsonObject.get("to");
        JsonPrimitive toPrimitive = toValue instanceof JsonPrimitive ? (JsonPrimitive) toValue : null;
        if (toPrimitive == null) {
            return null;
        }
        String to = toPrimitive instanceof JsonNull ? null : toPrimitive.getContent();
        if (to == null || to.length() <= 0) {
            return null;
        }
        // Absent or non-array lines yield an empty list. Inside the array, each element that is
        // not an object, or lacks a non-null who or text, is skipped without failing the parse.
        Object linesValue = jsonObject.get("lines");
        JsonArray jsonArray = linesValue instanceof JsonArray ? (JsonArray) linesValue : null;
        List lines;
        if (jsonArray != null) {
            ArrayList arrayList = new ArrayList();
            for (JsonElement element : jsonArray) {
                JsonObject lineObject = element instanceof JsonObject ? (JsonObject) element : null;
                TranscriptLine2 line = null;
                if (lineObject != null) {
                    Object whoValue = lineObject.get("who");
                    JsonPrimitive whoPrimitive = whoValue instanceof JsonPrimitive ? (JsonPrimitive) whoValue : null;
                    if (whoPrimitive != null) {
                        // Any non-null primitive is accepted and its content used, so a numeric
                        // who such as 7 becomes the text 7.
                        String who = whoPrimitive instanceof JsonNull ? null : whoPrimitive.getContent();
                        if (who != null) {
                            Object textValue = lineObject.get("text");
                            JsonPrimitive textPrimitive = textValue instanceof JsonPrimitive ? (JsonPrimitive) textValue : null;
                            if (textPrimitive != null) {
                                String text = textPrimitive instanceof JsonNull ? null : textPrimitive.getContent();
                                if (text != null) {
                                    // The per-line timestamp is optional. When it is present,
                                    // getLong parses the primitive's content, so both 42 and "42"
                                    // give 42.
                                    Object lineAtValue = lineObject.get("at_ms");
                                    JsonPrimitive lineAtPrimitive = lineAtValue instanceof JsonPrimitive ? (JsonPrimitive) lineAtValue : null;
                                    Long lineAt = null;
                                    if (lineAtPrimitive != null) {
                                        try {
                                            lineAt = Long.valueOf(kotlinx.serialization.json.JsonElementKt.getLong(lineAtPrimitive));
                                        } catch (kotlinx.serialization.SerializationException | NumberFormatException unused) {
                                            // a non-numeric timestamp is treated as absent
                                            lineAt = null;
                                        }
                                    }
                                    line = new TranscriptLine2(who, text, lineAt);
                                }
                            }
                        }
                    }
                }
                // Only lines that passed every check are added, keeping the array's order.
                if (line != null) {
                    arrayList.add(line);
                }
            }
            lines = arrayList;
        } else {
            lines = null;
        }
        List lineList = lines == null ? CollectionsKt.emptyList() : lines;
        // The display names, about and result default to an empty string when missing,
        // non-primitive or null, so PartnerExchange never receives null for them.
        Object fromNameValue = jsonObject.get("from_name");
        JsonPrimitive fromNamePrimitive = fromNameValue instanceof JsonPrimitive ? (JsonPrimitive) fromNameValue : null;
        String fromName;
        if (fromNamePrimitive != null && !(fromNamePrimitive instanceof JsonNull)) {
            fromName = fromNamePrimitive.getContent();
        } else {
            fromName = null;
        }
        if (fromName == null) {
            fromName = "";
        }
        Object toNameValue = jsonObject.get("to_name");
        JsonPrimitive toNamePrimitive = toNameValue instanceof JsonPrimitive ? (JsonPrimitive) toNameValue : null;
        String toName;
        if (toNamePrimitive != null && !(toNamePrimitive instanceof JsonNull)) {
            toName = toNamePrimitive.getContent();
        } else {
            toName = null;
        }
        if (toName == null) {
            toName = "";
        }
        Object aboutValue = jsonObject.get("about");
        JsonPrimitive aboutPrimitive = aboutValue instanceof JsonPrimitive ? (JsonPrimitive) aboutValue : null;
        String about;
        if (aboutPrimitive != null && !(aboutPrimitive instanceof JsonNull)) {
            about = aboutPrimitive.getContent();
        } else {
            about = null;
        }
        if (about == null) {
            about = "";
        }
        Object resultValue = jsonObject.get("result");
        JsonPrimitive resultPrimitive = resultValue instanceof JsonPrimitive ? (JsonPrimitive) resultValue : null;
        String result;
        if (resultPrimitive != null && !(resultPrimitive instanceof JsonNull)) {
            result = resultPrimitive.getContent();
        } else {
            result = null;
        }
        if (result == null) {
            result = "";
        }
        Object matterIdValue = jsonObject.get("matter_id");
        JsonPrimitive matterIdPrimitive = matterIdValue instanceof JsonPrimitive ? (JsonPrimitive) matterIdValue : null;
        // Unlike the fields above, matter_id stays null when absent or null.
        String matterId = matterIdPrimitive != null ? matterIdPrimitive instanceof JsonNull ? null : matterIdPrimitive.getContent() : null;
        Object atValue = jsonObject.get("at_ms");
        JsonPrimitive atPrimitive = atValue instanceof JsonPrimitive ? (JsonPrimitive) atValue : null;
        // at stays null when at_ms is missing, non-primitive or fails to parse as a long.
        Long at = null;
        if (atPrimitive != null) {
            try {
                at = Long.valueOf(kotlinx.serialization.json.JsonElementKt.getLong(atPrimitive));
            } catch (kotlinx.serialization.SerializationException | NumberFormatException unused) {
                // a non-numeric timestamp is treated as absent
            }
        }
        // For example,
        // {"from":"a","to":"b","lines":[{"who":"a","text":"hi","at_ms":"x"},{"who":"b"}]} yields
        // from a and to b, empty names, about and result, null matter id and time, and one line
        // (a, hi, null).
        return new PartnerExchange(from, fromName, to, toName, about, result, matterId, at, lineList);
    }
}
