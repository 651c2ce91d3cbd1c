/*
 * Incremental Server-Sent Events parser. Each parseLine call handles one line, and data, event and
 * id fields build up in the instance fields between calls. A blank line makes buildEvent turn what
 * has built up into an SseEvent and reset the fields, so one parser should handle one stream in
 * line order.
 */
package app.model2;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class SseParser {
   /**
    * Holds the data lines of the current event until a blank line joins them.
    */
   public final ArrayList dataLines = new ArrayList();
   public String eventType;
   public String lastId;

   public final SseEvent parseLine(String line) {
      // Removing a trailing carriage return makes CRLF-terminated input parse the same as LF
      // input.
      line = StringsKt.removeSuffix(line, (CharSequence) "\r");
      // An empty line ends the current event
      if (line.length() == 0) {
         return this.buildEvent();
      } else {
         // Lines starting with ':' are comments
         if (!StringsKt.startsWith(line, ":", false)) {
            String field;
            String value;
            label62: {
               // The split happens at the first colon only. For example, "data: a:b" gives field
               // "data" and value " a:b", and the line below turns that value into "a:b".
               int idx = StringsKt.indexOf((CharSequence) line, ':', 0, false);
               if (idx < 0) {
                  field = line;
               } else {
                  field = line.substring(0, idx);
               }

               if (idx < 0) {
                  value = "";
               } else {
                  value = line.substring(idx + 1);
               }

               if (StringsKt.startsWith(value, " ", false)) {
                  // Only one leading space is removed, so "data:  x" keeps " x".
                  value = value.substring(1);
               }

               // Hash codes of "id", "data" and "event"
               switch (field.hashCode()) {
                  case 3355:
                     // An id line leaves the labelled block so that the equals check after it can
                     // store the value. Other matched hashes are confirmed by equals because
                     // different strings can share a hash.
                     break label62;
                  case 3076010:
                     if (field.equals("data")) {
                        // A line that is just "data" has no colon, so it adds an empty string.
                        this.dataLines.add(value);
                        break;
                     }
                     break;
                  case 96891546:
                     if (field.equals("event")) {
                        this.eventType = value;
                        break;
                     }
                     break;
                  default:
                     break;
               }

               // Field lines never return an event, and unknown field names are ignored.
               return null;
            }

            if (field.equals("id")) {
               this.lastId = value;
            }

            return null;
         }

         return null;
      }
   }

   public final SseEvent buildEvent() {
      SseEvent event;
      // A blank line with nothing built up, such as two blank lines in a row, gives no event.
      if (this.dataLines.isEmpty() && this.eventType == null && this.lastId == null) {
         event = null;
      } else {
         String id = this.lastId;
         String type = this.eventType;
         String resolvedType = type;
         if (type == null) {
            // An event with no event line gets the type "message".
            resolvedType = "message";
         }

         // Data lines are joined with newlines, so ["a", "b"] becomes "a\nb". The limit of -1
         // means the text is never cut short.
         event = new SseEvent(id, resolvedType, CollectionsKt.joinToString(this.dataLines, "\n", "", "", -1, "...", null));
         this.eventType = null;
         // lastId is reset along with the other fields, so an id does not carry over into the next
         // event.
         this.lastId = null;
         this.dataLines.clear();
      }

      return event;
   }
}
