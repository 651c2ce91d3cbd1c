/*
 * Signal carrying one boolean flag; two instances are equal exactly when their flags match, and
 * the hash is that boolean's hash.
 */
package app.talk;

public final class Unsteady extends Signal {
   public final boolean isUnsteady;

   public Unsteady(boolean isUnsteady) {
      this.isUnsteady = isUnsteady;
   }

   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof Unsteady) {
            Unsteady unsteady = (Unsteady)other;
            if (this.isUnsteady == unsteady.isUnsteady) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      return Boolean.hashCode(this.isUnsteady);
   }

   public final String toString() {
      return "Unsteady(isUnsteady=" + this.isUnsteady + ")";
   }
}
