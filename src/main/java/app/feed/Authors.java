/*
 * Value holder for one Section kind that wraps a raw ArrayList of chips; equality, hash code and
 * text form all come from that list alone.
 */
package app.feed;

import java.util.ArrayList;

public final class Authors implements Section {

   public final ArrayList chips;


   public Authors(ArrayList chips) {
      this.chips = chips;
   }

   /**
    * Two Authors are equal when their lists are equal element by element in order; the same
    * instance short-circuits to true.
    */
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof Authors) {
            Authors that = (Authors)other;
            if(this.chips.equals(that.chips)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return this.chips.hashCode();
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("Authors(chips=");
      builder.append(this.chips);
      builder.append(")");
      return builder.toString();
   }
}
