/*
 * Builds an InboundCard from a JSON object, reading each field leniently: wrong types, missing
 * keys and JSON null become defaults rather than errors. The only hard requirement is a non-empty
 * original_id, and without it parseDraft returns null. getStringField reads the string fields and
 * accepts only JSON string primitives, so a number under such a key counts as missing. The nested
 * reply_draft becomes a Draft only when its trimmed text is non-empty, and the two lists keep only
 * non-null primitive entries, as text.
 */
package app.actions3;

import json.JsonValues;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.SerializationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ReplyDraftParser {
    public static InboundCard parseDraft(JsonObject obj) {
        JsonObject draftObj;
        boolean urgent;
        // An empty string is treated like a missing or non-string id, and both lead to a null
        // result.
        String originalId = getStringField("original_id", obj);
        if (originalId == null || originalId.length() <= 0) {
            originalId = null;
        }
        if (originalId == null) {
            return null;
        }
        Object draftElement = obj.get("reply_draft");
        if (draftElement instanceof JsonObject) {
            draftObj = (JsonObject) draftElement;
        } else {
            draftObj = null;
        }
        // If reply_draft is missing or not an object, every draft lookup yields null and no Draft
        // is made.
        Object draftTextElement = draftObj == null ? null : draftObj.get("text");
        JsonPrimitive draftTextElement2 = draftTextElement instanceof JsonPrimitive ? (JsonPrimitive) draftTextElement : null;
        String draftText = null;
        if (draftTextElement2 != null) {
            // Unlike getStringField, any non-null primitive is accepted here, so a numeric text is
            // read as its digits.
            String replyDraftText = draftTextElement2 instanceof JsonNull ? null : draftTextElement2.getContent();
            if (replyDraftText != null) {
                // Trimmed before the emptiness check, so whitespace-only text produces no Draft.
                draftText = StringsKt.trim(replyDraftText).toString();
            }
        }
        Draft replyDraft = null;
        if (draftText != null && draftText.length() != 0) {
            Object fromElement = draftObj == null ? null : draftObj.get("from");
            JsonPrimitive fromElement2 = fromElement instanceof JsonPrimitive ? (JsonPrimitive) fromElement : null;
            // from and signed_as are optional; missing, non-primitive or null values become null
            // inside the Draft.
            String replyDraftFrom = fromElement2 == null || fromElement2 instanceof JsonNull ? null : fromElement2.getContent();
            Object signedAsElement = draftObj == null ? null : draftObj.get("signed_as");
            JsonPrimitive signedAsElement2 = signedAsElement instanceof JsonPrimitive ? (JsonPrimitive) signedAsElement : null;
            replyDraft = new Draft(draftText, replyDraftFrom, signedAsElement2 == null || signedAsElement2 instanceof JsonNull ? null : signedAsElement2.getContent());
        }
        // A missing or non-array value gives an empty list. Objects, arrays and nulls inside the
        // array are skipped, and numbers are kept as text: ["a", 3, null, {}] becomes ["a", "3"].
        Object sourcesElement = obj.get("sources");
        JsonArray sourcesArray = sourcesElement instanceof JsonArray ? (JsonArray) sourcesElement : null;
        List sources = null;
        if (sourcesArray != null) {
            ArrayList mapped = new ArrayList();
            Iterator it = ((List<JsonElement>) sourcesArray).iterator();
            while (it.hasNext()) {
                JsonElement element = (JsonElement) it.next();
                JsonPrimitive prim = element instanceof JsonPrimitive ? (JsonPrimitive) element : null;
                String str = prim == null || prim instanceof JsonNull ? null : prim.getContent();
                if (str != null) {
                    mapped.add(str);
                }
            }
            sources = mapped;
        }
        if (sources == null) {
            sources = CollectionsKt.emptyList();
        }
        // Same rules as sources: anything that is not an array gives an empty list.
        Object alsoElement = obj.get("also");
        JsonArray alsoArray = alsoElement instanceof JsonArray ? (JsonArray) alsoElement : null;
        List also = null;
        if (alsoArray != null) {
            ArrayList mapped2 = new ArrayList();
            Iterator it2 = ((List<JsonElement>) alsoArray).iterator();
            while (it2.hasNext()) {
                JsonElement element2 = (JsonElement) it2.next();
                JsonPrimitive prim2 = element2 instanceof JsonPrimitive ? (JsonPrimitive) element2 : null;
                String str2 = prim2 == null || prim2 instanceof JsonNull ? null : prim2.getContent();
                if (str2 != null) {
                    mapped2.add(str2);
                }
            }
            also = mapped2;
        }
        if (also == null) {
            also = CollectionsKt.emptyList();
        }
        // Defaults to "sms"; an empty string is kept as given.
        String kind = getStringField("kind", obj);
        if (kind == null) {
            kind = "sms";
        }
        String partyId = getStringField("party_id", obj);
        if (partyId == null) {
            partyId = "";
        }
        // Unlike the other string fields, an empty bot is treated as missing, so both end up as
        // "mono".
        String bot = getStringField("bot", obj);
        if (bot != null) {
            if (bot.length() <= 0) {
                bot = null;
            }
            if (bot == null) {
                bot = "mono";
            }
        } else {
            bot = "mono";
        }
        // An empty via stays empty, and a missing one becomes "".
        String via = getStringField("via", obj);
        if (via == null) {
            via = "";
        }
        String triage = getStringField("triage", obj);
        if (triage == null) {
            triage = "card";
        }
        String body = getStringField("body", obj);
        if (body == null) {
            body = "";
        }
        String advice = getStringField("advice", obj);
        if (advice == null) {
            advice = "";
        }
        String actionKind = getStringField("action_kind", obj);
        if (actionKind == null) {
            actionKind = "reply";
        }
        // Only a primitive whose content reads as a boolean sets the flag; anything else leaves it
        // false.
        Object urgentElement = obj.get("urgent");
        JsonPrimitive urgentElement2 = urgentElement instanceof JsonPrimitive ? (JsonPrimitive) urgentElement : null;
        if (urgentElement2 != null) {
            Boolean urgentBool = kotlinx.serialization.json.JsonElementKt.getBooleanOrNull(urgentElement2);
            urgent = urgentBool != null ? urgentBool : false;
        } else {
            urgent = false;
        }
        String state = getStringField("state", obj);
        if (state == null) {
            state = "open";
        }
        // result, sent and run_id have no default and stay null when missing or not strings.
        String result = getStringField("result", obj);
        String sent = getStringField("sent", obj);
        String runId = getStringField("run_id", obj);
        // A primitive whose content does not parse as a long falls back to 0, as does a missing
        // key.
        Object atMsElement = obj.get("at_ms");
        JsonPrimitive atMsElement2 = atMsElement instanceof JsonPrimitive ? (JsonPrimitive) atMsElement : null;
        long atMs = 0;
        if (atMsElement2 != null) {
            try {
                atMs = kotlinx.serialization.json.JsonElementKt.getLong(atMsElement2);
            } catch (SerializationException | NumberFormatException e) {
                atMs = 0;
            }
        }
        // Unlike at_ms, a missing or unparseable value stays null rather than 0.
        Object settledMsElement = obj.get("settled_ms");
        JsonPrimitive settledMsElement2 = settledMsElement instanceof JsonPrimitive ? (JsonPrimitive) settledMsElement : null;
        Long settledMs = null;
        try {
            settledMs = settledMsElement2 == null ? null : Long.valueOf(kotlinx.serialization.json.JsonElementKt.getLong(settledMsElement2));
        } catch (SerializationException | NumberFormatException e) {
            settledMs = null;
        }
        String title = getStringField("title", obj);
        if (title == null) {
            title = "";
        }
        String due = getStringField("due", obj);
        if (due == null) {
            due = "";
        }
        // An empty merged_into is turned into null, the same as a missing one.
        String mergedInto = getStringField("merged_into", obj);
        String mergedIntoId;
        if (mergedInto != null && mergedInto.length() > 0) {
            mergedIntoId = mergedInto;
        } else {
            mergedIntoId = null;
        }
        // The argument order must match InboundCard's constructor, and many neighbouring arguments
        // are plain Strings.
        InboundCard inboundCard = new InboundCard(
            originalId,
            kind,
            partyId,
            bot,
            via,
            triage,
            body,
            advice,
            sources,
            replyDraft,
            actionKind,
            urgent,
            state,
            result,
            sent,
            runId,
            atMs,
            settledMs,
            title,
            due,
            also,
            mergedIntoId
        );
        return inboundCard;
    }

    /**
     * Returns the content only for string primitives. JsonNull, numbers, booleans, objects and
     * arrays all give null.
     */
    public static final String getStringField(String key, JsonObject json) {
        Object value = json.get(key);
        JsonPrimitive prim = value instanceof JsonPrimitive ? (JsonPrimitive) value : null;
        if (prim != null && prim.isString()) {
            return prim.getContent();
        }
        return null;
    }
}
