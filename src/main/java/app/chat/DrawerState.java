/*
 * Immutable Expirable value that carries only a Marker kind and reports itself as neither expired
 * nor live. It compares, hashes and prints by that kind alone, so two instances with equal markers
 * act as the same map key or set member.
 */
package app.chat;

public final class DrawerState implements Expirable {
   public final Marker kind;

   public DrawerState(Marker kind) {
      this.kind = kind;
   }

   @Override
   public final boolean isExpired() {
      return false;
   }

   @Override
   public final boolean isLive() {
      return false;
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof DrawerState) {
            DrawerState other = (DrawerState)o;
            if (this.kind.equals(other.kind)) {
               return true;
            }

            return false;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return this.kind.hashCode();
   }

   @Override
   public final String toString() {
      return "Drawer(kind=" + this.kind + ")";
   }
}
