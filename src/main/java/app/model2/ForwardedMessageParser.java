/*
 * Builds a MailSent from a payload's "original_id", "to", "name" and "subject" entries. Values
 * come only from JsonPrimitive elements, and JsonNull is treated as absent so the text "null"
 * never leaks through. A missing, non-primitive, null or empty "original_id" makes the method
 * return null. Otherwise each remaining field falls back: recipients to an empty list, name to
 * null and subject to an empty string. MailSent receives id, recipients, name and subject in that
 * order.
 */
package app.model2;

import java.util.ArrayList;
import java.util.List;
import json.JsonValues;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;

public final class ForwardedMessageParser {
    /**
     * Returns null when "original_id" is missing or empty. "to" may be an array
     * of strings or a single string.
     */
    public static MailSent parseForwarded(JsonObject payload) {
        // The id gates the whole parse. An object or array under "original_id" counts as missing.
        Object obj = payload.get("original_id");
        boolean isPrimitive = obj instanceof JsonPrimitive;
        String subjectStr = null;
        JsonPrimitive id;
        if (isPrimitive) {
            id = (JsonPrimitive) obj;
        } else {
            id = null;
        }
        if (id != null) {
            Json format = JsonValues.defaultFormat;
            String idStr;
            if (id instanceof JsonNull) {
                idStr = null;
            } else {
                idStr = id.getContent();
            }
            if (idStr != null) {
                // Only the empty id is rejected. A whitespace-only id such as " " is kept, unlike
                // the name, which is blank-checked.
                if (idStr.length() <= 0) {
                    idStr = null;
                }
                if (idStr != null) {
                    Object toF = payload.get("to");
                    JsonArray toList;
                    // The array form is tried first. When "to" is not an array, the else branch
                    // reads it as a single string.
                    if (toF instanceof JsonArray) {
                        toList = (JsonArray) toF;
                    } else {
                        toList = null;
                    }
                    List to;
                    if (toList != null) {
                        ArrayList recipients = new ArrayList<>();
                        to = recipients;
                        // Each element is kept only if it is a primitive other than JsonNull.
                        // Objects, nested arrays and nulls are skipped, so ["a", null, {}] gives
                        // ["a"]. Empty strings are kept.
                        for (JsonElement element : (List<JsonElement>) toList) {
                            JsonPrimitive p;
                            if (element instanceof JsonPrimitive) {
                                p = (JsonPrimitive) element;
                            } else {
                                p = null;
                            }
                            String recipient;
                            if (p != null && !(p instanceof JsonNull)) {
                                recipient = p.getContent();
                            } else {
                                recipient = null;
                            }
                            if (recipient != null) {
                                recipients.add(recipient);
                            }
                        }
                    } else {
                        // Single-string form: "to":"a" becomes the one-element list ["a"]. A
                        // missing, null or non-primitive "to" ends up as an empty list, never
                        // null.
                        Object tos = payload.get("to");
                        JsonPrimitive s;
                        if (tos instanceof JsonPrimitive) {
                            s = (JsonPrimitive) tos;
                        } else {
                            s = null;
                        }
                        if (s != null) {
                            String single;
                            if (s instanceof JsonNull) {
                                single = null;
                            } else {
                                single = s.getContent();
                            }
                            if (single != null) {
                                to = CollectionsKt.listOf(single);
                            } else {
                                to = null;
                            }
                        } else {
                            to = null;
                        }
                        if (to == null) {
                            to = CollectionsKt.emptyList();
                        }
                    }
                    Object nameF = payload.get("name");
                    JsonPrimitive np;
                    if (nameF instanceof JsonPrimitive) {
                        np = (JsonPrimitive) nameF;
                    } else {
                        np = null;
                    }
                    String nameStr;
                    if (np != null) {
                        if (np instanceof JsonNull) {
                            nameStr = null;
                        } else {
                            nameStr = np.getContent();
                        }
                        // The name is dropped when blank, so "  " and "" both become null.
                        if (nameStr == null || StringsKt.isBlank(nameStr)) {
                            nameStr = null;
                        }
                    } else {
                        nameStr = null;
                    }
                    Object subject = payload.get("subject");
                    JsonPrimitive s2;
                    if (subject instanceof JsonPrimitive) {
                        s2 = (JsonPrimitive) subject;
                    } else {
                        s2 = null;
                    }
                    if (s2 != null && !(s2 instanceof JsonNull)) {
                        subjectStr = s2.getContent();
                    }
                    // The subject defaults to "" instead of null and is neither trimmed nor
                    // blank-checked.
                    String subjectText = subjectStr == null ? "" : subjectStr;
                    // For example, {"original_id":"m1","to":"x"} yields MailSent("m1", ["x"],
                    // null, "").
                    return new MailSent(idStr, to, nameStr, subjectText);
                }
            }
        }
        return null;
    }
}
