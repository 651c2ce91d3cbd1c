/*
 * Pulls the "matters" array out of a JSON object and turns each element into a Matter through
 * MatterParser. Elements that throw while parsing, or that parse to null, are dropped. The result
 * is never null.
 */
package app.model2;

import app.model.Matter;
import app.model.MatterParser;
import java.util.ArrayList;
import java.util.List;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlin.Result;
import kotlin.collections.CollectionsKt;

public final class MatterListParser {
   public static List parseMatters(JsonObject root) {
      Object mattersValue = root.get("matters");
      // A missing "matters" key, or one whose value is not an array, such as an object or a
      // string, leaves this null and leads to the empty list.
      JsonArray fieldmatters = mattersValue instanceof JsonArray ? (JsonArray)mattersValue : null;
      List matters = null;
      if (fieldmatters != null) {
         List elements = new ArrayList();

         for(JsonElement element : fieldmatters) {
            Object parsed;
            // Entries that fail to parse are skipped
            try {
               parsed = MatterParser.INSTANCE.parse(element);
            } catch (Throwable e) {
               parsed = new Result.Failure(e);
            }

            // A thrown exception is wrapped as Result.Failure above, and that failure is turned
            // into null here so the element is skipped.
            if (parsed instanceof Result.Failure) {
               parsed = null;
            }

            Matter matter = (Matter)parsed;
            if (matter != null) {
               // Good elements keep their input order. For example, an array of good, bad and good
               // gives two Matter values.
               elements.add(matter);
            }
         }

         matters = elements;
      }

      // An array in which every element fails gives an empty ArrayList, while a missing array
      // gives the shared emptyList.
      return matters == null ? CollectionsKt.emptyList() : matters;
   }
}
