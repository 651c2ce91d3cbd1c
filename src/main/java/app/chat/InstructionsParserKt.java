/*
 * Builds Instructions from a JSON object, or returns null when it has no text. A missing revision
 * counts as 0.
 */
package app.chat;

import app.call.ui.AppUtilsKt;
import kotlinx.serialization.json.JsonObject;

public final class InstructionsParserKt {
    public static final Instructions parseInstructions(JsonObject jsonObject) {
        Instructions instructions;
        String stringOrNull = AppUtilsKt.getStringOrNull("text", jsonObject);
        if (stringOrNull != null) {
            // For example, {"text":"hi"} gives Instructions("hi", 0).
            Integer intOrNull = AppUtilsKt.getIntOrNull("revision", jsonObject);
            instructions = new Instructions(stringOrNull, intOrNull != null ? intOrNull.intValue() : 0);
        } else {
            instructions = null;
        }
        return instructions;
    }
}
