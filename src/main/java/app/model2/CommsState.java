/*
 * Singleton chat state with no fields: any CommsState equals any other, hashes to one constant and
 * prints as Comms.
 */
package app.model2;

public final class CommsState extends ChatState {
   public static final CommsState instance = new CommsState();
   
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         return other instanceof CommsState ? true : false;
      } else {
         return true;
      }
   }
   
   @Override
   public final int hashCode() {
      // A fixed hash keeps all equal instances consistent, since there is no data to hash.
      return 1067462564;
   }
   
   @Override
   public final String toString() {
      return "Comms";
   }
}
