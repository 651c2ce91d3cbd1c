/*
 * Turns a JSON envelope into an EnvelopeSigned, or returns null when it has no id or has neither
 * label nor rule. When a nested "envelope" object is present, it is read instead of the outer
 * object. Each text field comes from a JSON primitive's content; a missing key, JSON null, or an
 * object or array counts as absent. Fallbacks fill the gaps: id after envelope_id, signed_day
 * after signed_in.day, empty label and rule, and state "proposed".
 */
package app.model2;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class EnvelopeParser {
    public static EnvelopeSigned parseEnvelope(JsonObject json) {
        String envelopeId;
        String fallbackId;
        String label;
        String rule;
        String said;
        String signedDay;
        String day;
        String state;
        Object envelopeValue = json.get("envelope");
        if (envelopeValue instanceof JsonObject) {
            // Once unwrapped, no field of the outer object is consulted.
            json = (JsonObject) envelopeValue;
        }
        Object envelopeIdValue = json.get("envelope_id");
        JsonElement idElement = null;
        if (envelopeIdValue instanceof JsonPrimitive) {
            idElement = (JsonPrimitive) envelopeIdValue;
        }
        JsonPrimitive envelopeIdPrimitive = (JsonPrimitive) idElement;
        // JsonNull is itself a JsonPrimitive, so it must be excluded explicitly or its content
        // would be read as the text null.
        if (envelopeIdPrimitive == null || envelopeIdPrimitive instanceof JsonNull) {
            envelopeId = null;
        } else {
            // A numeric id such as 42 is taken as its text "42".
            envelopeId = envelopeIdPrimitive.getContent();
        }
        // Only an absent envelope_id falls back to id. An empty string is still used as the id.
        if (envelopeId == null) {
            Object idValue = json.get("id");
            JsonPrimitive idPrimitive = (JsonPrimitive) (idValue instanceof JsonPrimitive ? idValue : null);
            if (idPrimitive == null || idPrimitive instanceof JsonNull) {
                fallbackId = null;
            } else {
                fallbackId = idPrimitive.getContent();
            }
            if (fallbackId == null) {
                return null;
            }
            envelopeId = fallbackId;
        }
        Object labelValue = json.get("label");
        JsonElement saidElement = null;
        JsonPrimitive labelPrimitive = (JsonPrimitive) (labelValue instanceof JsonPrimitive ? labelValue : null);
        if (labelPrimitive == null || labelPrimitive instanceof JsonNull) {
            label = null;
        } else {
            label = labelPrimitive.getContent();
        }
        if (label == null) {
            label = "";
        }
        Object ruleValue = json.get("rule");
        JsonElement element = (JsonPrimitive) (ruleValue instanceof JsonPrimitive ? ruleValue : null);
        if (element == null || element instanceof JsonNull) {
            rule = null;
        } else {
            rule = ((JsonPrimitive) element).getContent();
        }
        if (rule == null) {
            rule = "";
        }
        // Rejects an envelope where both are empty. For example, {"id":"e1"} returns null, while
        // {"id":"e1","label":"Rent"} passes with rule "".
        if (label.length() == 0 && rule.length() == 0) {
            return null;
        }
        Object signedInValue = json.get("signed_in");
        JsonObject signedIn = (JsonObject) (signedInValue instanceof JsonObject ? signedInValue : null);
        Object saidValue = json.get("said");
        if (saidValue instanceof JsonPrimitive) {
            saidElement = (JsonPrimitive) saidValue;
        }
        JsonPrimitive saidPrimitive = (JsonPrimitive) saidElement;
        if (saidPrimitive == null || saidPrimitive instanceof JsonNull) {
            said = null;
        } else {
            said = saidPrimitive.getContent();
        }
        // The day is read from the nested signed_in object. A signed_in that is not an object, or
        // a day that is not a primitive, counts as missing.
        if (signedIn == null) {
            element = null;
        } else {
            element = signedIn.get("day");
        }
        if (!(element instanceof JsonPrimitive)) {
            element = null;
        }
        JsonPrimitive dayPrimitive = (JsonPrimitive) element;
        if (dayPrimitive == null || dayPrimitive instanceof JsonNull) {
            day = null;
        } else {
            day = dayPrimitive.getContent();
        }
        // Falls back to the top-level signed_day only when signed_in gave no day.
        if (day == null) {
            Object signedDayValue = json.get("signed_day");
            JsonPrimitive signedDayPrimitive = (JsonPrimitive) (signedDayValue instanceof JsonPrimitive ? signedDayValue : null);
            if (signedDayPrimitive == null || signedDayPrimitive instanceof JsonNull) {
                signedDay = null;
            } else {
                signedDay = signedDayPrimitive.getContent();
            }
        } else {
            signedDay = day;
        }
        Object stateValue = json.get("state");
        JsonPrimitive statePrimitive = (JsonPrimitive) (stateValue instanceof JsonPrimitive ? stateValue : null);
        if (statePrimitive == null || statePrimitive instanceof JsonNull) {
            state = null;
        } else {
            state = statePrimitive.getContent();
        }
        if (state == null) {
            state = "proposed";
        }
        // Example: {"envelope":{"id":"e1","label":"Rent","signed_day":"mon"}} yields id e1, label
        // Rent, rule "", said null, day mon and state proposed.
        return new EnvelopeSigned(envelopeId, label, rule, said, signedDay, state);
    }
}
