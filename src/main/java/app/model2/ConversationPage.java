/*
 * Value holder pairing a list of Exchange items with a more flag. Equality compares the list
 * contents and the flag, and the hash combines both.
 */
package app.model2;

import java.util.List;

public final class ConversationPage {
   public final List<Exchange> exchanges;
   public final boolean more;

   public ConversationPage(List<Exchange> exchanges, boolean more) {
      // The list reference is stored as given.
      this.exchanges = exchanges;
      this.more = more;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ConversationPage && this.exchanges.equals(((ConversationPage) other).exchanges) && this.more == ((ConversationPage) other).more) {
            return true;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Boolean.hashCode gives 1231 for true and 1237 for false, so an empty list (hash 1) with
      // more=true hashes to 1*31+1231 = 1262.
      return Boolean.hashCode(this.more) + this.exchanges.hashCode() * 31;
   }

   @Override
   public final String toString() {
      return "ConversationPage(exchanges=" + this.exchanges + ", more=" + this.more + ")";
   }
}
