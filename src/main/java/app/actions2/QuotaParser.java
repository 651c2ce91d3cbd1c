/*
 * Turns a usage JSON object into a ThinkingState in one pass, reading each key on its own and
 * falling back to a default whenever a key is missing, has the wrong JSON shape, or holds a value
 * the reader cannot convert. The topups and top arrays become lists, and an element is kept as a
 * Topup or ShareEntry only when its required text field is present. After the lists, the scalars
 * tier, state, used_pct, resets_at, extra_pct, extra_until and first_done are read, and no scalar
 * depends on another.
 */
package app.actions2;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElementKt;
import json.JsonValues;
import kotlin.collections.CollectionsKt;

/**
 * Parses a wire `usage` object into a {@link ThinkingState}.
 */
public final class QuotaParser {
    public static ThinkingState parseUsage(JsonObject usageJson) {
        String state;
        Long resetsAt;
        Long extraUntil;

        // topups — keep only entries that carry a product_id
        Object topupsValue = usageJson.get("topups");
        // A missing key and any non-array value both leave topupsArr null, which ends as an empty
        // list, the same result an empty array gives.
        JsonArray topupsArr = topupsValue instanceof JsonArray ? (JsonArray) topupsValue : null;
        List<Topup> topups;
        if (topupsArr != null) {
            topups = new ArrayList<>();
            for (JsonElement element : topupsArr) {
                JsonObject d = element instanceof JsonObject ? (JsonObject) element : null;
                Topup topup = null;
                if (d != null) {
                    Object productValue = d.get("product_id");
                    JsonPrimitive p = productValue instanceof JsonPrimitive ? (JsonPrimitive) productValue : null;
                    if (p != null) {
                        Json jsonFormat = JsonValues.format;
                        // A JSON null product_id drops the entry, but a number is kept as its
                        // text, so product_id 42 yields the id "42".
                        String productId = p instanceof JsonNull ? null : p.getContent();
                        if (productId != null) {
                            Object sizeValue = d.get("size");
                            JsonPrimitive sp = sizeValue instanceof JsonPrimitive ? (JsonPrimitive) sizeValue : null;
                            // Size falls back to "small" when the key is absent, not a primitive,
                            // or JSON null, so an entry holding only product_id p1 becomes
                            // Topup(small, null, p1).
                            String size = "small";
                            if (sp != null) {
                                String sizeText = sp instanceof JsonNull ? null : sp.getContent();
                                if (sizeText == null) {
                                    sizeText = "small";
                                }
                                size = sizeText;
                            }
                            Object daysValue = d.get("days");
                            JsonPrimitive dp = daysValue instanceof JsonPrimitive ? (JsonPrimitive) daysValue : null;
                            // days stays null rather than 0 when it is missing or cannot be read
                            // as an Int, unlike the integer fields further down.
                            topup = new Topup(size, dp != null ? JsonElementKt.getIntOrNull(dp) : null, productId);
                        }
                    }
                }
                if (topup != null) {
                    topups.add(topup);
                }
            }
        } else {
            topups = null;
        }
        // One empty list instance stands in for both a missing topups and a missing top.
        List emptyList = CollectionsKt.emptyList();
        if (topups == null) {
            topups = emptyList;
        }

        // top — keep only entries that carry a key
        Object topValue = usageJson.get("top");
        JsonArray topArr = topValue instanceof JsonArray ? (JsonArray) topValue : null;
        List<ShareEntry> top;
        if (topArr != null) {
            top = new ArrayList<>();
            for (JsonElement element : topArr) {
                JsonObject d = element instanceof JsonObject ? (JsonObject) element : null;
                ShareEntry acc = null;
                if (d != null) {
                    Object keyValue = d.get("key");
                    JsonPrimitive kp = keyValue instanceof JsonPrimitive ? (JsonPrimitive) keyValue : null;
                    if (kp != null) {
                        Json jsonFormat2 = JsonValues.format;
                        // Entries without a usable key are skipped, while a missing or non-Int pct
                        // becomes 0, so an entry with only key a gives Share(key=a, pct=0).
                        String key = kp instanceof JsonNull ? null : kp.getContent();
                        if (key != null) {
                            Object pctValue = d.get("pct");
                            JsonPrimitive pp = pctValue instanceof JsonPrimitive ? (JsonPrimitive) pctValue : null;
                            Integer pct = pp != null ? JsonElementKt.getIntOrNull(pp) : null;
                            acc = new ShareEntry(key, pct != null ? pct : 0);
                        }
                    }
                }
                if (acc != null) {
                    top.add(acc);
                }
            }
        } else {
            top = null;
        }
        if (top == null) {
            top = emptyList;
        }

        Object tierValue = usageJson.get("tier");
        JsonPrimitive tp = tierValue instanceof JsonPrimitive ? (JsonPrimitive) tierValue : null;
        // tier is the only scalar left null when absent; state below defaults to "ok" instead.
        String tier = null;
        if (tp != null) {
            Json jsonFormat3 = JsonValues.format;
            tier = tp instanceof JsonNull ? null : tp.getContent();
        }

        Object stateValue = usageJson.get("state");
        JsonPrimitive sp2 = stateValue instanceof JsonPrimitive ? (JsonPrimitive) stateValue : null;
        if (sp2 != null) {
            Json jsonFormat4 = JsonValues.format;
            String stateText = sp2 instanceof JsonNull ? null : sp2.getContent();
            state = stateText != null ? stateText : "ok";
        } else {
            state = "ok";
        }

        Object usedValue = usageJson.get("used_pct");
        JsonPrimitive up = usedValue instanceof JsonPrimitive ? (JsonPrimitive) usedValue : null;
        Integer usedPctValue = up != null ? JsonElementKt.getIntOrNull(up) : null;
        // used_pct and extra_pct default to 0 when they are absent, not primitives, or not
        // readable as an Int, so a reader cannot tell a real 0 from a missing value.
        int usedPct = usedPctValue != null ? usedPctValue : 0;

        Object resetsValue = usageJson.get("resets_at");
        JsonPrimitive rp = resetsValue instanceof JsonPrimitive ? (JsonPrimitive) resetsValue : null;
        // An explicit JSON null has the content text null, which getLong cannot parse, so it also
        // ends as a null resetsAt.
        if (rp != null) {
            try {
                // Only a number format failure is caught here, leaving resetsAt null. Any other exception escapes
                // parseUsage.
                resetsAt = Long.valueOf(JsonElementKt.getLong(rp));
            } catch (NumberFormatException e) {
                resetsAt = null;
            }
        } else {
            resetsAt = null;
        }

        Object extraValue = usageJson.get("extra_pct");
        JsonPrimitive ep = extraValue instanceof JsonPrimitive ? (JsonPrimitive) extraValue : null;
        Integer extraPctValue = ep != null ? JsonElementKt.getIntOrNull(ep) : null;
        int extraPct = extraPctValue != null ? extraPctValue : 0;

        Object extraUntilValue = usageJson.get("extra_until");
        JsonPrimitive eu = extraUntilValue instanceof JsonPrimitive ? (JsonPrimitive) extraUntilValue : null;
        if (eu != null) {
            try {
                // extra_until follows the same rule as resets_at: an absent key, JSON null or
                // unparsable content all give null.
                extraUntil = Long.valueOf(JsonElementKt.getLong(eu));
            } catch (NumberFormatException e2) {
                extraUntil = null;
            }
        } else {
            extraUntil = null;
        }

        Object firstDoneValue = usageJson.get("first_done");
        JsonPrimitive fd = firstDoneValue instanceof JsonPrimitive ? (JsonPrimitive) firstDoneValue : null;
        Boolean parseBoolean = fd != null ? JsonElementKt.getBooleanOrNull(fd) : null;
        // first_done is false unless it is a primitive that getBooleanOrNull reads as true.
        boolean firstDone = parseBoolean != null ? parseBoolean.booleanValue() : false;

        // Argument order must match the ThinkingState constructor, and the two lists sit at
        // positions five and nine rather than side by side.
        return new ThinkingState(tier, state, usedPct, resetsAt, topups, extraPct, extraUntil, firstDone, top);
    }
}
