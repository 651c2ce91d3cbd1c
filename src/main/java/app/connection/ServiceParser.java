/*
 * Builds a ServiceInfo from the flat fields service, name, line, glyph, hex and icon of one JSON
 * object. A field counts only as a JsonPrimitive other than JsonNull. Every field but icon gets a
 * default when missing, so only icon can be null in the result.
 */
package app.connection;

import java.util.Locale;

import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.text.StringsKt;

public final class ServiceParser {
	public static ServiceInfo parse(final JsonObject json) {
		final Object serviceElement = json.get("service");
		final JsonPrimitive serviceValue = serviceElement instanceof JsonPrimitive ?
			(JsonPrimitive)serviceElement
		: null;
		final String serviceId = serviceValue != null && !(serviceValue instanceof JsonNull) ?
			serviceValue.getContent()
		: null;
		final String safeServiceId = serviceId == null ?
			""
		:
			serviceId;
		final Object nameElement = json.get("name");
		final JsonPrimitive nameValue = nameElement instanceof JsonPrimitive ?
			(JsonPrimitive)nameElement
		: null;
		final String name = nameValue != null && !(nameValue instanceof JsonNull) ?
			nameValue.getContent()
		: null;
		// name falls back to the already defaulted service id, so with both missing it is the
		// empty string.
		final String safeName = name == null ?
			safeServiceId
		:
			name;
		final Object lineElement = json.get("line");
		final JsonPrimitive lineValue = lineElement instanceof JsonPrimitive ?
			(JsonPrimitive)lineElement
		: null;
		final String line = lineValue != null && !(lineValue instanceof JsonNull) ?
			lineValue.getContent()
		: null;
		final String safeLine = line == null ?
			""
		:
			line;
		final String glyph;
		final Object glyphElement = json.get("glyph");
		final JsonPrimitive glyphValue = glyphElement instanceof JsonPrimitive ?
			(JsonPrimitive)glyphElement
		: null;
		final String explicitGlyph = glyphValue != null && !(glyphValue instanceof JsonNull) ?
			glyphValue.getContent()
		: null;
		if(explicitGlyph != null) {
			// An explicit glyph is used as given, even when it is empty or longer than one
			// character.
			glyph = explicitGlyph;
		} else {
			// Falls back to the upper-cased first character of the service id
			final String firstCharacter = StringsKt.take(safeServiceId, 1);
			// A fixed Locale.US keeps the upper-casing independent of the device locale.
			final Locale locale = Locale.US;
			locale.getClass();
			final String uppercase = firstCharacter.toUpperCase(locale);
			uppercase.getClass();
			glyph = uppercase;
		}
		final Object hexElement = json.get("hex");
		final JsonPrimitive hexValue = hexElement instanceof JsonPrimitive ?
			(JsonPrimitive)hexElement
		: null;
		final String hex = hexValue != null && !(hexValue instanceof JsonNull) ?
			hexValue.getContent()
		: null;
		// A missing hex becomes "888888"; a present value is not checked.
		final String safeHex = hex == null ?
			"888888"
		:
			hex;
		final Object iconElement = json.get("icon");
		final JsonPrimitive iconValue = iconElement instanceof JsonPrimitive ?
			(JsonPrimitive)iconElement
		: null;
		final String icon = iconValue != null && !(iconValue instanceof JsonNull) ?
			iconValue.getContent()
		: null;
		return new ServiceInfo(safeServiceId, safeName, safeLine, glyph, safeHex, icon);
	}
}
