package app.card;

import json.JsonValues;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;

public final class UiCardParser {
    private static final String UI_SCHEME = "ui://";

    public static AppCard parseCard(JsonObject json) {
        // Required identifiers are checked first; empty strings count as missing here, unlike in
        // CardSummaryParser.
        String cardId = optNonEmptyString("card_id", json);
        if (cardId == null) {
            return null;
        }
        String connectionId = optNonEmptyString("connection_id", json);
        if (connectionId == null) {
            return null;
        }
        Object resourceElem = json.get("resource");
        JsonObject resource = resourceElem instanceof JsonObject ? (JsonObject) resourceElem : null;
        // A resource that is absent or not an object falls through to the final return null.
        if (resource != null) {
            JsonElement uriElem = (JsonElement) resource.get("uri");
            JsonPrimitive uriPrimitive = uriElem instanceof JsonPrimitive ? (JsonPrimitive) uriElem : null;
            if (uriPrimitive != null) {
                Json jsonFormat = JsonValues.format;
                String str = uriPrimitive instanceof JsonNull ? null : uriPrimitive.getContent();
                if (str != null) {
                    if (!StringsKt.startsWith(str, UI_SCHEME, false)) {
                        str = null;
                    }
                    if (str != null) {
                        Object uiElem = json.get("ui");
                        JsonObject ui = uiElem instanceof JsonObject ? (JsonObject) uiElem : null;
                        Object toolElem = json.get("tool");
                        JsonObject tool = toolElem instanceof JsonObject ? (JsonObject) toolElem : null;
                        String service = optNonEmptyString("service", json);
                        if (service == null) {
                            service = "";
                        }
                        // An empty or missing name takes the service value, which may itself be
                        // empty.
                        String name = optNonEmptyString("name", json);
                        if (name == null) {
                            name = service;
                        }
                        Object versionElem = resource.get("version");
                        JsonPrimitive versionPrimitive = versionElem instanceof JsonPrimitive ? (JsonPrimitive) versionElem : null;
                        // version is read from the resource, not the top level, and defaults to
                        // the empty string.
                        String version = (versionPrimitive == null || (versionPrimitive instanceof JsonNull)) ? null : versionPrimitive.getContent();
                        if (version == null) {
                            version = "";
                        }
                        JsonElement prefersBorderElem = ui != null ? (JsonElement) ui.get("prefersBorder") : null;
                        JsonPrimitive prefersBorderPrimitive = prefersBorderElem instanceof JsonPrimitive ? (JsonPrimitive) prefersBorderElem : null;
                        Boolean prefersBorderValue = prefersBorderPrimitive != null ? kotlinx.serialization.json.JsonElementKt.getBooleanOrNull(prefersBorderPrimitive) : null;
                        // prefersBorder defaults to true unless ui.prefersBorder is a primitive
                        // that reads as a boolean, so a value such as "yes" also gives true.
                        boolean prefersBorder = prefersBorderValue != null ? prefersBorderValue.booleanValue() : true;
                                                JsonElement cspElem = ui != null ? ui.get("csp") : null;
                        // A csp key that is missing or not an object yields four empty domain
                        // lists.
                        CspConfig csp = CspDomainsParser.parseDomains(cspElem instanceof JsonObject ? (JsonObject) cspElem : null);
                        JsonElement toolNameElem = tool != null ? (JsonElement) tool.get("name") : null;
                        JsonPrimitive toolNamePrimitive = toolNameElem instanceof JsonPrimitive ? (JsonPrimitive) toolNameElem : null;
                        String toolName = (toolNamePrimitive == null || (toolNamePrimitive instanceof JsonNull)) ? null : toolNamePrimitive.getContent();
                        if (toolName == null) {
                            toolName = "";
                        }
                        java.util.Map<String, JsonElement> emptyMap = kotlin.collections.MapsKt.emptyMap();
                        JsonElement argsElem = tool != null ? (JsonElement) tool.get("arguments") : null;
                        // Missing tool arguments and result default to an empty JSON object; a
                        // JSON null value is kept as it is, since only absence is replaced.
                        JsonElement toolArguments = argsElem != null ? argsElem : new JsonObject(emptyMap);
                        JsonElement resultElem = (JsonElement) json.get("result");
                        JsonElement result = resultElem != null ? resultElem : new JsonObject(emptyMap);
                        String fallback = optNonEmptyString("fallback", json);
                        if (fallback == null) {
                            fallback = "";
                        }
                        // disclosure, like matter_id below, has no default and may be null in the
                        // card.
                        String disclosure = optNonEmptyString("disclosure", json);
                        JsonPrimitive atMsPrimitive = json.get("at_ms") instanceof JsonPrimitive ? (JsonPrimitive) json.get("at_ms") : null;
                        Long atMsOrNull = null;
                        if (atMsPrimitive != null) {
                            try {
                                // Non-numeric content such as "abc" raises NumberFormatException,
                                // which the catch below absorbs.
                                atMsOrNull = kotlinx.serialization.json.JsonElementKt.getLong(atMsPrimitive);
                            } catch (NumberFormatException e) {
                                // an unparseable timestamp falls back to the current time
                            }
                        }
                        // An absent at_ms also uses the current time, so atMs always holds a
                        // value.
                        long atMs = atMsOrNull != null ? atMsOrNull.longValue() : System.currentTimeMillis();
                        String matterId = optNonEmptyString("matter_id", json);
                        return new AppCard(cardId, connectionId, service, name, str, version, prefersBorder, csp, toolName, toolArguments, result, fallback, disclosure, atMs, matterId);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the primitive's text, or null when the key is absent, non-primitive, JSON null or an
     * empty string; whitespace-only text is returned as is.
     */
    public static final String optNonEmptyString(String key, JsonObject json) {
        JsonPrimitive element = !(json.get(key) instanceof JsonPrimitive) ? null : (JsonPrimitive) json.get(key);
        if (element == null) {
            return null;
        }
        Json jsonFormat = JsonValues.format;
        String s = element instanceof JsonNull ? null : element.getContent();
        if (s == null || s.length() <= 0) {
            return null;
        }
        return s;
    }
}
