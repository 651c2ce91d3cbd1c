/*
 * Event pairing a sequence number with a list of marks stored as Object. Equality needs an equal
 * seq and marks.equals, and the hash is the marks' hash plus 31 times seq.
 */
package app.talk;

import java.util.List;

public final class SeenUpdate extends Event {
   public final Object marks;
   public final int seq;

   /**
    * Argument order is seq then marks, the reverse of the field order.
    */
   public SeenUpdate(int seq, List marks) {
      this.seq = seq;
      this.marks = marks;
   }

   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof SeenUpdate) {
            SeenUpdate update = (SeenUpdate)other;
            if (this.seq != update.seq || !this.marks.equals(update.marks)) {
               return false;
            }

            return true;
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      return this.marks.hashCode() + Integer.hashCode(this.seq) * 31;
   }

   public final String toString() {
      return "Seen(seq=" + this.seq + ", marks=" + this.marks + ")";
   }
}
