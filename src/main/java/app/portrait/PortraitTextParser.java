/*
 * Two independent static parsers with no shared state. One extracts a cleaned string list from a
 * JSON object; the other splits a leading double-bracketed title from body text. Both handle
 * malformed input by returning an empty list or an empty title instead of throwing, although
 * splitTitledText needs non-null text.
 */
package app.portrait;


import java.util.ArrayList;
import java.util.List;

import json.JsonValues;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;

/**
 Parsing helpers for portrait text: string lists stored as JSON arrays,
 and the titled-text format `[[Title]]Body`.
 */
public final class PortraitTextParser {
    /** Reads the trimmed, non-empty strings of the JSON array under [key]; empty when there is none. */
    public static final List<String> readStringList(String key, JsonObject json) {
        ArrayList result = null;
        JsonElement element;
        // A null object, a missing key or a value that is not an array all leave result null,
        // which becomes the empty list at the end.
        if (json != null) {
            element = (JsonElement) json.get(key);
        } else {
            element = null;
        }
        JsonArray array;
        if (element instanceof JsonArray) {
            array = (JsonArray) element;
        } else {
            array = null;
        }
        if (array != null) {
            ArrayList roundTripped = new ArrayList<>();
            for (JsonElement item : (List<JsonElement>) array) {
                JsonPrimitive primitive;
                // Nested arrays and objects are skipped, and so is JSON null; other primitives
                // contribute their text. For example, ["  a ", "", null, 7, {}] yields "a" and
                // "7".
                if (item instanceof JsonPrimitive) {
                    primitive = (JsonPrimitive) item;
                } else {
                    primitive = null;
                }
                String text;
                if (primitive != null) {
                    Json format = JsonValues.DEFAULT_FORMAT;
                    String content;
                    if (primitive instanceof JsonNull) {
                        content = null;
                    } else {
                        content = primitive.getContent();
                    }
                    if (content != null) {
                        text = StringsKt.trim(content).toString();
                    } else {
                        text = null;
                    }
                } else {
                    text = null;
                }
                if (text != null) {
                    roundTripped.add(text);
                }
            }
            // A second pass drops strings that became empty after trimming, such as a blank or
            // whitespace-only element.
            result = new ArrayList<>();
            int size = roundTripped.size();
            int index = 0;
            while (index < size) {
                Object entry = roundTripped.get(index);
                index++;
                if (((String) entry).length() > 0) {
                    result.add(entry);
                }
            }
        }
        if (result == null) {
            return CollectionsKt.emptyList();
        }
        return result;
    }

    /** Splits `[[Title]]Body` into title and trimmed body; text without a title gets an empty one. */
    public static Pair splitTitledText(String text) {
        text.getClass();
        // Text that does not start with [[, or that has no ]], is returned whole and untrimmed
        // with an empty title.
        if (!StringsKt.startsWith(text, "[[", false)) {
            return new Pair("", text);
        }
        // The search starts at 0, so the first ]] ends the title. The title is not trimmed: for
        // example, "[[ Note ]] hi" gives the title " Note " and the body "hi".
        int headClose = StringsKt.indexOf(text, "]]", 0, false);
        if (headClose < 0) {
            return new Pair("", text);
        }
        int parsePos = 2;
        String head = text.substring(parsePos, headClose);
        String body = StringsKt.trim(text.substring(headClose + 2)).toString();
        return new Pair(head, body);
    }
}
