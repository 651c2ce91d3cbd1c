/*
 * Builds a WebSeen from a JSON object's "original_id", "goal" and "outcome". It returns null when
 * the id is missing, non-primitive, JSON null or empty. Goal and outcome are optional: each is
 * read only from a non-null primitive and becomes null when blank. WebSeen receives id, goal and
 * outcome in that order.
 */
package app.model2;

import json.JsonValues;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;

public final class GoalOutcomeParser {
    /**
     * Returns null when "original_id" is missing or empty; blank "goal" and
     * "outcome" values become null.
     */
    public static WebSeen parseGoalOutcome(JsonObject p) {
        Object obj = p.get("original_id");
        boolean isPrimitive = obj instanceof JsonPrimitive;
        String outcomeStr = null;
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
                // Only an empty id is rejected, so a whitespace-only id passes. Goal and outcome,
                // by contrast, go through isBlank.
                if (idStr.length() <= 0) {
                    idStr = null;
                }
                if (idStr != null) {
                    Object goal = p.get("goal");
                    JsonPrimitive gs;
                    if (goal instanceof JsonPrimitive) {
                        gs = (JsonPrimitive) goal;
                    } else {
                        gs = null;
                    }
                    String str;
                    if (gs != null) {
                        if (gs instanceof JsonNull) {
                            str = null;
                        } else {
                            str = gs.getContent();
                        }
                        // isBlank covers whitespace-only strings, so "  " ends as null, the same
                        // as a missing goal.
                        if (str == null || StringsKt.isBlank(str)) {
                            str = null;
                        }
                    } else {
                        str = null;
                    }
                    Object outcome = p.get("outcome");
                    JsonPrimitive os;
                    if (outcome instanceof JsonPrimitive) {
                        os = (JsonPrimitive) outcome;
                    } else {
                        os = null;
                    }
                    if (os != null) {
                        String s;
                        if (os instanceof JsonNull) {
                            s = null;
                        } else {
                            s = os.getContent();
                        }
                        // The outcome gets the same treatment as the goal. outcomeStr keeps its
                        // initial null unless a non-blank string is found.
                        if (s != null && !StringsKt.isBlank(s)) {
                            outcomeStr = s;
                        }
                    }
                    // For example, {"original_id":"p","goal":"buy","outcome":" "} yields
                    // WebSeen("p", "buy", null).
                    return new WebSeen(idStr, str, outcomeStr);
                }
            }
        }
        return null;
    }
}
