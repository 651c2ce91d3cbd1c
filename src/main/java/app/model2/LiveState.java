/*
 * Singleton content state with no fields: any LiveState equals any other, it hashes to one
 * constant and prints as Live.
 */
package app.model2;

public final class LiveState implements ContentState {
   public static final LiveState instance = new LiveState();
   
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         return other instanceof LiveState ? true : false;
      } else {
         return true;
      }
   }
   
   @Override
   public final int hashCode() {
      // A fixed hash is consistent because equals treats every instance as equal.
      return -1946503029;
   }
   
   @Override
   public final String toString() {
      return "Live";
   }
}
