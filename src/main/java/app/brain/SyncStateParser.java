/*
 * Rebuilds a Ledger from its stored JSON form by reading five keys in turn. revs becomes a
 * string-to-int map, pending becomes a list of BrainOp, and deviceID, lastSeq and pathRules become
 * scalars. Each key is read on its own, so a bad value in one never affects another. Nothing
 * throws on a wrong type: a value of the wrong JSON shape is handled like a missing one. The ops
 * inside pending use snake_case keys, while the ledger's own keys are camelCase.
 */
package app.brain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Reads the stored sync ledger. Malformed revs entries and pending ops are dropped; missing
 * scalars fall back to their defaults.
 */
public final class SyncStateParser {

    /**
     * Never returns null and never rejects the whole ledger: an empty object {} gives deviceId "",
     * lastSeq 0, empty revs and pending, and pathRules 1.
     */
    public static Ledger parse(JsonObject obj) {
        Map revsMap = null;
        Object revsVal = obj.get("revs");
        // A "revs" value that is not an object is treated as absent, so the MapsKt.emptyMap() fallback is
        // used.
        JsonObject revs = revsVal instanceof JsonObject ? (JsonObject) revsVal : null;
        if (revs != null) {
            List<Pair> entries = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : revs.entrySet()) {
                JsonElement v = entry.getValue();
                JsonPrimitive vPrim = v instanceof JsonPrimitive ? (JsonPrimitive) v : null;
                // An entry is skipped if its value is not a primitive or if getIntOrNull gives null;
                // the rest of the map is still kept. For {"a":3,"b":[1]} only "a" is kept.
                Integer rev = vPrim != null ? kotlinx.serialization.json.JsonElementKt.getIntOrNull(vPrim) : null;
                Pair p = rev != null ? new Pair(entry.getKey(), rev) : null;
                if (p != null) {
                    entries.add(p);
                }
            }
            // The keys come from one JSON object and are therefore distinct, so no pair overwrites
            // another in toMap.
            revsMap = MapsKt.toMap((Iterable) entries);
        }
        if (revsMap == null) revsMap = MapsKt.emptyMap();

        List pending = null;
        Object pendingVal = obj.get("pending");
        JsonArray pendingArr = pendingVal instanceof JsonArray ? (JsonArray) pendingVal : null;
        if (pendingArr != null) {
            List<BrainOp> parsedOps = new ArrayList<>();
            // This is assigned before the loop, so an array whose ops are all dropped still gives
            // an empty list, not the CollectionsKt.emptyList() fallback.
            pending = parsedOps;
            // Elements that are not objects, such as a stray number or string, are skipped without
            // stopping the loop.
            for (JsonElement el : pendingArr) {
                JsonObject e = el instanceof JsonObject ? (JsonObject) el : null;
                BrainOp op = null;
                if (e != null) {
                    // op_id and path are required; without them the op is dropped
                    String opId = null;
                    Object opIdVal = e.get("op_id");
                    JsonPrimitive opIdPrim = opIdVal instanceof JsonPrimitive ? (JsonPrimitive) opIdVal : null;
                    if (opIdPrim != null) {
                        // A JSON null op_id counts as missing, while a numeric op_id is kept as
                        // its digits.
                        opId = opIdPrim instanceof JsonNull ? null : opIdPrim.getContent();
                    }
                    if (opId != null) {
                        Object opPathVal = e.get("path");
                        JsonPrimitive opPathPrim = opPathVal instanceof JsonPrimitive ? (JsonPrimitive) opPathVal : null;
                        String opPath = null;
                        if (opPathPrim != null) {
                            opPath = opPathPrim instanceof JsonNull ? null : opPathPrim.getContent();
                        }
                        if (opPath != null) {
                            Object opDeviceVal = e.get("device_id");
                            JsonPrimitive opDevicePrim = opDeviceVal instanceof JsonPrimitive ? (JsonPrimitive) opDeviceVal : null;
                            String opDevice = opDevicePrim != null && !(opDevicePrim instanceof JsonNull) ? opDevicePrim.getContent() : null;
                            // A missing or null device_id becomes the empty string, so the op is
                            // still kept.
                            if (opDevice == null) opDevice = "";

                            // An absent or JSON null kind is looked up as "write".
                            String kindName = "write";
                            Object kindVal = e.get("kind");
                            JsonPrimitive kindPrim = kindVal instanceof JsonPrimitive ? (JsonPrimitive) kindVal : null;
                            if (kindPrim != null) {
                                String k = kindPrim instanceof JsonNull ? null : kindPrim.getContent();
                                if (k != null) kindName = k;
                            }
                            // unknown kinds fall back to Write
                            OpKind kind = null;
                            // Scans every OpKind entry and compares wire names exactly, case
                            // included; the first match wins.
                            Iterator iterator = OpKind.getEntries().iterator();
                            while (iterator.hasNext()) {
                                OpKind candidate = (OpKind) iterator.next();
                                if (candidate.getWireName().equals(kindName)) {
                                    kind = candidate;
                                    break;
                                }
                            }
                            if (kind == null) kind = OpKind.Write;

                            int baseRev = 0;
                            Object baseRevVal = e.get("base_rev");
                            JsonPrimitive baseRevPrim = baseRevVal instanceof JsonPrimitive ? (JsonPrimitive) baseRevVal : null;
                            // base_rev falls back to 0 when it is absent or not an int.
                            if (baseRevPrim != null) {
                                Integer br = kotlinx.serialization.json.JsonElementKt.getIntOrNull(baseRevPrim);
                                if (br != null) baseRev = br;
                            }

                            String opText = null;
                            Object opTextVal = e.get("text");
                            JsonPrimitive opTextPrim = opTextVal instanceof JsonPrimitive ? (JsonPrimitive) opTextVal : null;
                            if (opTextPrim != null) {
                                // Only JSON strings are taken, so "text": 5 or "text": null leaves
                                // opText null.
                                if (!opTextPrim.isString()) opTextPrim = null;
                                opText = opTextPrim != null ? opTextPrim.getContent() : null;
                            }

                            String opTo = null;
                            Object opToVal = e.get("to");
                            JsonPrimitive opToPrim = opToVal instanceof JsonPrimitive ? (JsonPrimitive) opToVal : null;
                            if (opToPrim != null) {
                                // to follows the same string-only rule as text, so a missing
                                // target stays null rather than becoming empty.
                                if (!opToPrim.isString()) opToPrim = null;
                                opTo = opToPrim != null ? opToPrim.getContent() : null;
                            }

                            Object opAtVal = e.get("at");
                            JsonPrimitive opAtPrim = opAtVal instanceof JsonPrimitive ? (JsonPrimitive) opAtVal : null;
                            // Unlike text and to, at accepts any non-null primitive as its literal
                            // text, and it defaults to the empty string.
                            String opAt = opAtPrim != null && !(opAtPrim instanceof JsonNull) ? opAtPrim.getContent() : null;
                            if (opAt == null) opAt = "";

                            op = new BrainOp(opId, opDevice, opPath, kind, baseRev, opText, opTo, opAt);
                        }
                    }
                }
                // Any op that failed a required check reaches here as null and is left out; the
                // surviving ops keep their array order.
                if (op != null) {
                    parsedOps.add(op);
                }
            }
        }
        // A missing or non-array "pending" gives CollectionsKt.emptyList().
        if (pending == null) pending = CollectionsKt.emptyList();

        String deviceId = null;
        // The top-level device id is read from deviceID, which is separate from each op's
        // device_id; a missing or null value gives the empty string.
        Object deviceIdVal = obj.get("deviceID");
        JsonPrimitive deviceIdPrim = deviceIdVal instanceof JsonPrimitive ? (JsonPrimitive) deviceIdVal : null;
        if (deviceIdPrim != null) {
            deviceId = deviceIdPrim instanceof JsonNull ? null : deviceIdPrim.getContent();
        }
        if (deviceId == null) deviceId = "";
        // lastSeq defaults to 0 when it is missing or cannot be read as an int.
        int lastSeq = 0;
        Object lastSeqVal = obj.get("lastSeq");
        JsonPrimitive lastSeqPrim = lastSeqVal instanceof JsonPrimitive ? (JsonPrimitive) lastSeqVal : null;
        if (lastSeqPrim != null) {
            Integer ls = kotlinx.serialization.json.JsonElementKt.getIntOrNull(lastSeqPrim);
            if (ls != null) lastSeq = ls;
        }
        // pathRules defaults to 1, not 0, so a ledger stored without it reads as 1.
        int pathRules = 1;
        Object pathRulesVal = obj.get("pathRules");
        JsonPrimitive pathRulesPrim = pathRulesVal instanceof JsonPrimitive ? (JsonPrimitive) pathRulesVal : null;
        if (pathRulesPrim != null) {
            Integer pr = kotlinx.serialization.json.JsonElementKt.getIntOrNull(pathRulesPrim);
            if (pr != null) pathRules = pr;
        }
        // Ledger takes deviceId, lastSeq, revs, pending and pathRules in that order, which differs
        // from the order the keys are read above.
        return new Ledger(deviceId, lastSeq, revsMap, pending, pathRules);
    }
}
