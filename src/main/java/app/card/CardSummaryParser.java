/*
 * Turns a JSON object into a CardAction, requiring only card_id and filling the optional fields
 * with fallbacks. service and tool default to empty strings, blank name and title fall back to
 * service and tool, and blank said becomes null.
 */
package app.card;

import json.JsonValues;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;

public final class CardSummaryParser {

   public static CardAction parseSummary(JsonObject json) {
      JsonPrimitive cardIdPrimitive = !(json.get("card_id") instanceof JsonPrimitive)
              ? null : (JsonPrimitive) json.get("card_id");

      // A missing card_id, or one that is an object or array, yields null rather than a partial
      // action.
      if (cardIdPrimitive == null) {
         return null;
      } else {
         Json jsonFormat = JsonValues.format;
         String cardId = cardIdPrimitive instanceof JsonNull ? null : cardIdPrimitive.getContent();

         // A JSON null card_id also yields null; an empty string passes, since only presence is
         // checked here.
         if (cardId == null) {
            return null;
         } else {
            JsonPrimitive servicePrimitive = !(json.get("service") instanceof JsonPrimitive)
                    ? null : (JsonPrimitive) json.get("service");
            String service = null;
            if (servicePrimitive != null && !(servicePrimitive instanceof JsonNull)) {
               service = servicePrimitive.getContent();
            }
            // An absent, non-primitive or JSON null service becomes the empty string, so name's
            // fallback below is never null.
            if (service == null) {
               service = "";
            }

            JsonPrimitive toolPrimitive = !(json.get("tool") instanceof JsonPrimitive)
                    ? null : (JsonPrimitive) json.get("tool");
            String tool = null;
            if (toolPrimitive != null && !(toolPrimitive instanceof JsonNull)) {
               tool = toolPrimitive.getContent();
            }
            if (tool == null) {
               tool = "";
            }

            JsonPrimitive namePrimitive = !(json.get("name") instanceof JsonPrimitive)
                    ? null : (JsonPrimitive) json.get("name");
            String name = namePrimitive != null
               ? (!(namePrimitive instanceof JsonNull) ? namePrimitive.getContent() : null)
                    : null;
            // Blank names count as missing: with name "  " and service "mail", name ends up
            // "mail".
            name = name != null ? (!StringsKt.isBlank(name) ? name : null) : null;
            if (name == null) {
               name = service;
            }

            JsonPrimitive titlePrimitive = !(json.get("title") instanceof JsonPrimitive)
                    ? null : (JsonPrimitive) json.get("title");
            String title = titlePrimitive != null
               ? (!(titlePrimitive instanceof JsonNull) ? titlePrimitive.getContent() : null)
                    : null;
            // Same rule for title, which falls back to tool, itself possibly the empty string.
            title = title != null ? (!StringsKt.isBlank(title) ? title : null) : null;
            if (title == null) {
               title = tool;
            }

            JsonPrimitive saidPrimitive = !(json.get("said") instanceof JsonPrimitive)
                    ? null : (JsonPrimitive) json.get("said");
            String said = saidPrimitive != null
               ? (!(saidPrimitive instanceof JsonNull) ? saidPrimitive.getContent() : null)
                    : null;
            // said has no fallback, so blank or absent text leaves it null in the result.
            if (said != null && StringsKt.isBlank(said)) {
               said = null;
            }

            // Argument order is service, name, tool, title, card id, said.
            return new CardAction(service, name, tool, title, cardId, said);
         }
      }
   }
}
