/*
 * Reads a string value from a kotlinx JsonObject by key. A missing key, a non-primitive value,
 * JSON null and empty text all count as absent and give null.
 */
package app.actions3;

import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class JsonStrings {
   // returns the non-empty string content stored under key, or null
   public static final String getJsonString(String key, JsonObject json) {
      Object element = json.get(key);
      boolean isPrimitive = element instanceof JsonPrimitive;
      String found = null;
      JsonPrimitive primitive;
      if (isPrimitive) {
         primitive = (JsonPrimitive)element;
      } else {
         primitive = null;
      }

      if (primitive != null) {
         PrimitiveKind type = PrimitiveKind.STRING.INSTANCE;
         String content;
         // JsonNull is itself a JsonPrimitive, so it is excluded here. A number or boolean
         // primitive still passes and returns its text, such as "42" or "true".
         if (primitive instanceof JsonNull) {
            content = null;
         } else {
            content = primitive.getContent();
         }

         if (content != null && content.length() > 0) {
            found = content;
         }
      }

      return found;
   }
}
