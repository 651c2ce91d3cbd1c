/*
 * Turns one JSON object into a Connection, or null when it has no usable connection_id. Every
 * field is read the same way: the element must be a JsonPrimitive other than JsonNull, or it
 * counts as missing, and a missing value gets a default instead of failing the parse. Service
 * fields come from ServiceParser on the same object, an optional setup block is validated, used_by
 * becomes a list of strings, and three millisecond timestamps are read as nullable longs.
 */
package app.connection;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.text.StringsKt;

public final class ConnectionParser {
	public static Connection parse(final JsonObject json) {
		final Object idElement = json.get("connection_id");
		final JsonPrimitive idValue = idElement instanceof JsonPrimitive ?
			(JsonPrimitive)idElement
		: null;
		// JsonNull is itself a JsonPrimitive, so the extra check stops a JSON null from becoming
		// the text "null"; e.g. {"connection_id": null} makes parse return null.
		final String connectionId = idValue != null && !(idValue instanceof JsonNull) ?
			idValue.getContent()
		: null;
		if(connectionId == null) {
			return null;
		}
		// The service fields sit beside connection_id at the top level, not in a nested object,
		// because the same json is handed on.
		final ServiceInfo card = ServiceParser.parse(json);
		final Object stateElement = json.get("state");
		final JsonPrimitive stateValue = stateElement instanceof JsonPrimitive ?
			(JsonPrimitive)stateElement
		: null;
		final String state = stateValue != null && !(stateValue instanceof JsonNull) ?
			stateValue.getContent()
		: null;
		// An absent or null state becomes "ok"; any other string is kept as it is, unchecked.
		final String stateLabel = state != null ?
			state
		:
			"ok";
		final Object setupElement = json.get("setup");
		final JsonObject setupObject = setupElement instanceof JsonObject ?
			(JsonObject)setupElement
		: null;
		// A setup needs a non-empty "what" and an https "url"
		ConnectionSetup setup = null;
		if(setupObject != null) {
			final Object whatElement = setupObject.get("what");
			final JsonPrimitive whatValue = whatElement instanceof JsonPrimitive ?
				(JsonPrimitive)whatElement
			: null;
			final String what = whatValue != null && !(whatValue instanceof JsonNull) ?
				whatValue.getContent()
			: null;
			if(what != null && what.length() > 0) {
				final Object urlElement = setupObject.get("url");
				final JsonPrimitive urlValue = urlElement instanceof JsonPrimitive ?
					(JsonPrimitive)urlElement
				: null;
				final String url = urlValue != null && !(urlValue instanceof JsonNull) ?
					urlValue.getContent()
				: null;
				if(url != null && StringsKt.startsWith(url, "https://", false)) {
					setup = new ConnectionSetup(what, url);
				}
			}
		}
		final Object summaryElement = json.get("summary");
		final JsonPrimitive summaryValue = summaryElement instanceof JsonPrimitive ?
			(JsonPrimitive)summaryElement
		: null;
		final String summary = summaryValue != null && !(summaryValue instanceof JsonNull) ?
			summaryValue.getContent()
		: null;
		// summary defaults to the empty string, so the Connection never gets a null summary.
		final String safeSummary = summary == null ?
			""
		:
			summary;
		final Object usedByElement = json.get("used_by");
		final JsonArray usedByArray = usedByElement instanceof JsonArray ?
			(JsonArray)usedByElement
		: null;
		List<String> usedBy = null;
		if(usedByArray != null) {
			final ArrayList<String> values = new ArrayList<>();
			usedBy = values;
			// Items that are not primitives, or are JSON null, are dropped without error, and
			// numbers keep their text; e.g. ["a", null, 3, {}] gives ["a", "3"].
			for(final JsonElement element : usedByArray) {
				final JsonPrimitive primitive = element instanceof JsonPrimitive ?
					(JsonPrimitive)element
				: null;
				final String value = primitive != null && !(primitive instanceof JsonNull) ?
					primitive.getContent()
				: null;
				if(value != null) {
					values.add(value);
				}
			}
		}
		// A missing or non-array used_by yields the shared empty list, while an array with no
		// usable items yields a new empty ArrayList.
		final List safeUsedBy = usedBy != null ?
			usedBy
		:
			EmptyList.INSTANCE;
		final Object lastUsedElement = json.get("last_used_ms");
		final JsonPrimitive lastUsedValue = lastUsedElement instanceof JsonPrimitive ?
			(JsonPrimitive)lastUsedElement
		: null;
		Long lastUsedMs = null;
		// A conversion that throws SerializationException or NumberFormatException is swallowed and leaves the timestamp null instead of
		// failing the parse.
		try {
			lastUsedMs = lastUsedValue != null ? Long.valueOf(kotlinx.serialization.json.JsonElementKt.getLong(lastUsedValue)) : null;
		} catch (final kotlinx.serialization.SerializationException | NumberFormatException e) {
		}
		final Object sinceElement = json.get("since_ms");
		final JsonPrimitive sinceValue = sinceElement instanceof JsonPrimitive ?
			(JsonPrimitive)sinceElement
		: null;
		Long sinceMs = null;
		try {
			// since_ms follows the same rule as last_used_ms: if it is absent, not a primitive or
			// not parseable, it stays null; e.g. "12x" gives null.
			sinceMs = sinceValue != null ? Long.valueOf(kotlinx.serialization.json.JsonElementKt.getLong(sinceValue)) : null;
		} catch (final kotlinx.serialization.SerializationException | NumberFormatException e) {
		}
		final Object troubleElement = json.get("trouble_since_ms");
		final JsonPrimitive troubleValue = troubleElement instanceof JsonPrimitive ?
			(JsonPrimitive)troubleElement
		: null;
		Long troubleSinceMs = null;
		// trouble_since_ms is converted only when it is present as a primitive, and the parsed
		// long is boxed on assignment.
		if(troubleValue != null) {
			try {
				troubleSinceMs = kotlinx.serialization.json.JsonElementKt.getLong(troubleValue);
			} catch (final kotlinx.serialization.SerializationException | NumberFormatException e) {
			}
		}
		return new Connection(connectionId, card, stateLabel, setup, safeSummary, safeUsedBy, lastUsedMs, sinceMs, troubleSinceMs);
	}
}
