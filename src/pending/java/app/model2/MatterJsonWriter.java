package app.model2;

import files.FileUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import json.JsonValues;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import text.Charsets;

/**
 * Saves settled takeovers as a JSON array of objects. A null matter ID leaves the "matter_id" key
 * out of that entry.
 */
public final class MatterJsonWriter {
   public static void write(ArrayList<SettledTakeover> takeovers, File file) {
      // Throws NullPointerException for a null file before the try, so that case is not swallowed.
      file.getClass();

      try {
         // An empty list removes the file instead of writing an empty array
         if (takeovers.isEmpty()) {
            file.delete();
         } else {
            File parent = file.getParentFile();
            if (parent != null) {
               // Creates missing directories so the write below can open the file.
               parent.mkdirs();
            }

            List elements = new ArrayList();

            for(SettledTakeover takeover : takeovers) {
               // LinkedHashMap keeps the keys in the order id, matter_id, line, steps, at_ms in
               // the output.
               Map value = new LinkedHashMap();
               JsonPrimitive primitive = JsonValues.ofString(takeover.id);
               primitive.getClass();
               value.put("id", primitive);
               String matterId = takeover.matterId;
               if (matterId != null) {
                  primitive = JsonValues.ofString(matterId);
                  primitive.getClass();
                  value.put("matter_id", primitive);
               }

               primitive = JsonValues.ofString(takeover.line);
               primitive.getClass();
               value.put("line", primitive);
               primitive = JsonValues.ofNumber(takeover.steps);
               primitive.getClass();
               value.put("steps", primitive);
               primitive = JsonValues.ofNumber(takeover.atMs);
               primitive.getClass();
               value.put("at_ms", primitive);
               elements.add(new JsonObject(value));
            }

            String text = (new JsonArray(elements)).toString();
            FileUtils.writeText(file, text, Charsets.DEFAULT);
         }
      } catch (Throwable ignored) {
         // Write failures are ignored
      }
   }
}
