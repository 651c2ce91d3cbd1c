/*
 * Singleton chat state with no fields: any ConnectionState equals any other, hashes to one fixed
 * constant and prints as Connection.
 */
package app.model2;

public final class ConnectionState extends ChatState {
   public static final ConnectionState instance = new ConnectionState();
   
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         return other instanceof ConnectionState ? true : false;
      } else {
         return true;
      }
   }
   
   @Override
   public final int hashCode() {
      // The constant hash is shared by every instance, which matches equals treating all instances
      // as equal.
      return 1519185985;
   }
   
   @Override
   public final String toString() {
      return "Connection";
   }
}
