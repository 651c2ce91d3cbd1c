/*
 * Turns the shop configuration JSON object into ShopFeatureFlags by reading five keys
 * independently, each with a default when it is missing or has the wrong shape. A null object
 * yields the no-argument defaults.
 */
package app.shop;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class ShopConfigParser {
    public static ShopFeatureFlags parse(JsonObject jsonObject) {
        Map rewardCopy;
        if (jsonObject == null) {
            return new ShopFeatureFlags();
        }
        JsonElement rewardElement = jsonObject.get("referral_reward_copy");
        // An object is read as language to text. Only primitive, non-null, non-blank values are
        // kept, so {"en":"Hi","de":" ","fr":null} becomes {en=Hi}, and nested objects or arrays
        // are dropped.
        if (rewardElement instanceof JsonObject) {
            ArrayList pairs = new ArrayList();
            Iterator it = ((Map) rewardElement).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                JsonElement value = (JsonElement) entry.getValue();
                JsonPrimitive primitive = value instanceof JsonPrimitive ? (JsonPrimitive) value : null;
                String text = null;
                if (primitive != null) {
                    Json jsonFormat = Json.Default;
                    // getContent returns the primitive's text, so numbers and booleans are kept in
                    // their string form; for example, 5 becomes "5".
                    text = primitive instanceof JsonNull ? null : primitive.getContent();
                    if (text != null && StringsKt.isBlank(text)) {
                        text = null;
                    }
                }
                Pair pair = text != null ? new Pair(key, text) : null;
                if (pair != null) {
                    pairs.add(pair);
                }
            }
            // toMap keeps the surviving pairs in the order they were seen.
            rewardCopy = MapsKt.toMap(pairs);
        } else if (rewardElement instanceof JsonPrimitive) {
            JsonPrimitive primitive = (JsonPrimitive) rewardElement;
            Json jsonFormat = Json.Default;
            String text = primitive instanceof JsonNull ? null : primitive.getContent();
            rewardCopy = null;
            if (text != null) {
                if (StringsKt.isBlank(text)) {
                    text = null;
                }
                if (text != null) {
                    // A bare string is treated as English copy and becomes a one-entry map keyed
                    // "en".
                    rewardCopy = Collections.singletonMap("en", text);
                }
            }
            if (rewardCopy == null) {
                // An empty or null string, or any other shape, falls back to MapsKt.emptyMap().
                rewardCopy = MapsKt.emptyMap();
            }
        } else {
            rewardCopy = MapsKt.emptyMap();
        }
        JsonElement openInAppElement = jsonObject.get("shop_open_in_app");
        JsonPrimitive openInAppPrimitive = openInAppElement instanceof JsonPrimitive ? (JsonPrimitive) openInAppElement : null;
        // getBooleanOrNull yields null for content it cannot read as a boolean, which falls back
        // to false, the same as a missing key.
        Boolean openInAppValue = openInAppPrimitive != null ? JsonElementKt.getBooleanOrNull(openInAppPrimitive) : null;
        boolean openInApp = openInAppValue != null ? openInAppValue.booleanValue() : false;
        JsonElement trialDaysElement = jsonObject.get("trial_days");
        JsonPrimitive trialDaysPrimitive = trialDaysElement instanceof JsonPrimitive ? (JsonPrimitive) trialDaysElement : null;
        // A missing or non-integer trial_days gives 0.
        Integer trialDaysValue = trialDaysPrimitive != null ? JsonElementKt.getIntOrNull(trialDaysPrimitive) : null;
        int trialDays = trialDaysValue != null ? trialDaysValue.intValue() : 0;
        JsonElement rewardLineElement = jsonObject.get("referral_reward_line");
        JsonPrimitive rewardLinePrimitive = rewardLineElement instanceof JsonPrimitive ? (JsonPrimitive) rewardLineElement : null;
        Boolean rewardLineValue = rewardLinePrimitive != null ? JsonElementKt.getBooleanOrNull(rewardLinePrimitive) : null;
        boolean rewardLine = rewardLineValue != null ? rewardLineValue.booleanValue() : false;
        JsonElement attachWindowElement = jsonObject.get("rep_attach_window_days");
        JsonPrimitive attachWindowPrimitive = attachWindowElement instanceof JsonPrimitive ? (JsonPrimitive) attachWindowElement : null;
        Integer attachWindowDays = attachWindowPrimitive != null ? JsonElementKt.getIntOrNull(attachWindowPrimitive) : null;
        // The attach window falls back to 7 days when absent or not an integer; the arguments
        // follow the constructor order of open-in-app, trial days, reward line, reward copy and
        // window.
        return new ShopFeatureFlags(openInApp, trialDays, rewardLine, rewardCopy, attachWindowDays != null ? attachWindowDays.intValue() : 7);
    }
}
