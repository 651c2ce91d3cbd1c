/*
 * Reads a FromCard from a JSON object whose service is required and whose name falls back to the
 * service.
 */
package app.card;

import json.JsonValues;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.Json;

public final class FromCardParser {

    public static FromCard parseFromCard(JsonObject json) {
        JsonPrimitive servicePrimitive = !(json.get("service") instanceof JsonPrimitive)
                ? null : (JsonPrimitive) json.get("service");

        // A missing or non-primitive service, or a JSON null one below, returns null.
        if (servicePrimitive == null) {
            return null;
        } else {
            Json jsonFormat = JsonValues.format;
            String service = servicePrimitive instanceof JsonNull ? null : servicePrimitive.getContent();

            if (service == null) {
                return null;
            } else {
                JsonPrimitive namePrimitive = !(json.get("name") instanceof JsonPrimitive)
                        ? null : (JsonPrimitive) json.get("name");

                String name = null;
                if (namePrimitive != null) {
                    if (!(namePrimitive instanceof JsonNull)) {
                        name = namePrimitive.getContent();
                    }
                    // A JSON null, absent or non-primitive name takes the service, so
                    // {"service":"mail"} yields FromCard(mail, mail); an empty-string name is kept
                    // as is, unlike the blank handling in CardSummaryParser.
                    if (name == null) {
                        name = service;
                    }
                } else {
                    name = service;
                }

                return new FromCard(service, name);
            }
        }
    }
}
