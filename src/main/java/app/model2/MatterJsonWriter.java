/*
 * Saves a list of SettledTakeover records to a file as a compact JSON array of objects, one object
 * per record in list order. An empty list deletes the file, and any failure inside the write is
 * swallowed, so callers get no signal that the write failed.
 */
package app.model2;

import kotlin.io.FilesKt;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.text.Charsets;

public final class MatterJsonWriter {
   public static void write(ArrayList<SettledTakeover> takeovers, File file) {
      // This call sits outside the try, so a null file throws NullPointerException to the caller
      // and is not swallowed.
      file.getClass();

      try {
         // An empty list removes the file instead of writing an empty array
         if (takeovers.isEmpty()) {
            // The result of delete is ignored, so a file that is already missing is not an error.
            file.delete();
         } else {
            File parent = file.getParentFile();
            if (parent != null) {
               // Any missing parent directories are created before writing. The result is ignored,
               // and a real failure shows up later when writing.
               parent.mkdirs();
            }

            List elements = new ArrayList();

            for(SettledTakeover takeover : takeovers) {
               // LinkedHashMap keeps insertion order, so keys come out as id, matter_id, line,
               // steps, at_ms.
               Map value = new LinkedHashMap();
               JsonPrimitive primitive = JsonElementKt.JsonPrimitive(takeover.getId());
               primitive.getClass();
               value.put("id", primitive);
               String matterId = takeover.getMatterId();
               // A null matterId leaves the matter_id key out entirely instead of writing a JSON
               // null.
               if (matterId != null) {
                  primitive = JsonElementKt.JsonPrimitive(matterId);
                  primitive.getClass();
                  value.put("matter_id", primitive);
               }

               primitive = JsonElementKt.JsonPrimitive(takeover.getLine());
               primitive.getClass();
               value.put("line", primitive);
               primitive = JsonElementKt.JsonPrimitive(takeover.getSteps());
               primitive.getClass();
               value.put("steps", primitive);
               primitive = JsonElementKt.JsonPrimitive(takeover.getAtMs());
               primitive.getClass();
               value.put("at_ms", primitive);
               elements.add(new JsonObject(value));
            }

            // JsonArray.toString gives compact JSON with no line breaks, for example
            // [{"id":...,"line":...}], and the shared pretty printer is not used here.
            String text = (new JsonArray(elements)).toString();
            // writeText replaces any existing content of the file, encoded as UTF-8.
            FilesKt.writeText(file, text, Charsets.UTF_8);
         }
      } catch (Throwable ignored) {
         // Write failures are ignored
      }
   }
}
