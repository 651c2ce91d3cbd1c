/*
 * Builds a CspConfig from a JSON object by reading four string-array keys, keeping entries that
 * are text and match CspConfig.DOMAIN_PATTERN, capped at twenty per key.
 */
package app.card;

import java.util.ArrayList;
import java.util.List;
import json.JsonValues;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.json.Json;

public final class CspDomainsParser {

    public static CspConfig parseDomains(JsonObject jsonObject) {
        // With no csp object, all four directives share one empty list.
        if (jsonObject == null) {
            List emptyList = CollectionsKt.emptyList();
            return new CspConfig(emptyList, emptyList, emptyList, emptyList);
        } else {
            // Arguments go in the order connect, resource, frame, base URI.
            return new CspConfig(
                    readDomainList("connectDomains", jsonObject),
                    readDomainList("resourceDomains", jsonObject),
                    readDomainList("frameDomains", jsonObject),
                    readDomainList("baseUriDomains", jsonObject)
            );
        }
    }

    public static final List readDomainList(String key, JsonObject jsonObject) {
        List list = null;
        // A key that is absent or not a JSON array gives an empty list, not an error.
        JsonArray element = !(jsonObject.get(key) instanceof JsonArray) ? null : (JsonArray) jsonObject.get(key);

        if (element != null) {
            ArrayList arrayList = new ArrayList();
            for (JsonElement element2 : (List<JsonElement>) element) {
                // Nested objects, arrays and JSON nulls are skipped; numbers and booleans survive
                // as their literal text and then face the pattern check.
                JsonPrimitive primitive = !(element2 instanceof JsonPrimitive) ? null : (JsonPrimitive) element2;
                String string = null;
                if (primitive != null) {
                    Json jsonFormat = JsonValues.format;
                    string = !(primitive instanceof JsonNull) ? primitive.getContent() : null;
                }
                if (string != null) {
                    arrayList.add(string);
                }
            }
            ArrayList valid = new ArrayList();

            int i = 0;
            int size = arrayList.size();
            while (i < size) {
                Object domain = arrayList.get(i);
                i++;
                String d = (String) domain;
                d.getClass();
                // Entries failing DOMAIN_PATTERN are dropped silently.
                if (CspConfig.DOMAIN_PATTERN.matches(d)) {
                    valid.add(domain);
                }
            }

            // at most 20 domains per directive are kept
            list = CollectionsKt.take(valid, 20);
        }

        return list == null ? CollectionsKt.emptyList() : list;
    }
}
