package app.work;

import java.util.ArrayList;
import java.util.List;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlin.collections.CollectionsKt;

/**
 * Turns offer JSON into WorksOffer values; malformed entries are dropped rather than thrown.
 */
public final class OfferParser {
    /** Parses one offer, or returns null when its id, text or actions are missing. */
    public static WorksOffer parseOffer(JsonObject obj) {
        String id = JsonFields.parseString("offer_id", obj);
        if (id == null) {
            return null;
        }
        String text = JsonFields.parseString("text", obj);
        if (text == null) {
            return null;
        }
        // An offer with no parseable actions is rejected, not kept with an empty list.
        List<WorkAction> actions = WorksJsonParser.INSTANCE.parseActions(obj.get("actions") != null ? obj.get("actions") : JsonNull.INSTANCE);
        if (actions.isEmpty()) {
            return null;
        }
        String detail = JsonFields.parseString("detail", obj);
        // A missing timestamp defaults to the current time.
        Long atMsValue = JsonFields.parseLong("at_ms", obj);
        long atMs = atMsValue != null ? atMsValue.longValue() : System.currentTimeMillis();
        String state = JsonFields.parseString("state", obj);
        return new WorksOffer(id, text, detail, actions, atMs, state);
    }

    /** Parses an offer payload, accepting either a single object or a list. */
    public static List<WorksOffer> parseOffers(JsonElement el) {
        // Entries that are not objects or that fail parseOffer are skipped, so the list may be
        // shorter than the array, or empty.
        if (el instanceof JsonArray) {
            ArrayList<WorksOffer> arrayList = new ArrayList<>();
            for (JsonElement item : (JsonArray) el) {
                JsonObject itemObject = item instanceof JsonObject ? (JsonObject) item : null;
                WorksOffer parsed = null;
                if (itemObject != null) {
                    parsed = parseOffer(itemObject);
                }
                if (parsed != null) {
                    arrayList.add(parsed);
                }
            }
            return arrayList;
        }
        // An object that fails parseOffer falls through to the same result as a primitive or JSON
        // null.
        if (el instanceof JsonObject) {
            WorksOffer parsed = parseOffer((JsonObject) el);
            if (parsed != null) {
                return CollectionsKt.listOf(parsed);
            }
        }
        return CollectionsKt.emptyList();
    }
}
