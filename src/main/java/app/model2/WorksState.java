/*
 * Singleton chat state with no fields: any WorksState equals any other, hashes to one constant and
 * prints as Works.
 */
package app.model2;

public final class WorksState extends ChatState {
   public static final WorksState instance = new WorksState();
   
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         return other instanceof WorksState ? true : false;
      } else {
         return true;
      }
   }
   
   @Override
   public final int hashCode() {
      // The fixed hash is consistent because every instance is equal to every other.
      return 1085937727;
   }
   
   @Override
   public final String toString() {
      return "Works";
   }
}
