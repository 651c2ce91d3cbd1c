/*
 * Chat state that carries a list of ids. The list is stored as an Object field and getIds casts it
 * back, while equality, the hash and toString all delegate to the list.
 */
package app.model2;

import java.util.List;

public final class HandledState extends ChatState {
   /**
    * Declared as Object even though the constructor only accepts a List, which is why getIds needs
    * a cast.
    */
   public final Object ids;

   public HandledState(List ids) {
      super();
      this.ids = ids;
   }
   
   public final List getIds() {
      return (List)this.ids;
   }
   
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         // Equality uses List.equals, which compares elements pairwise in order, so [a, b] and [b,
         // a] are not equal.
         return other instanceof HandledState && this.ids.equals(((HandledState)other).ids) ? true : false;
      } else {
         return true;
      }
   }
   
   @Override
   public final int hashCode() {
      return this.ids.hashCode();
   }
   
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Handled(ids=");
      builder.append(this.ids);
      builder.append(")");
      return builder.toString();
   }
}
