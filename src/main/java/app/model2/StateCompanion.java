/*
 * Reads one key from a JSON object as text, returning null unless the value there is a JSON
 * string.
 */
package app.model2;

import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class StateCompanion {
   public static final String readString(String key, JsonObject payload) {
      Object value = payload.get(key);
      JsonPrimitive primitive = value instanceof JsonPrimitive ? (JsonPrimitive)value : null;
      String text = null;
      if (primitive != null) {
         // Only string primitives are read
         JsonPrimitive it = primitive.isString() ? primitive : null;
         if (it != null) {
            text = it.getContent();
         }
      }

      return text;
   }
}
