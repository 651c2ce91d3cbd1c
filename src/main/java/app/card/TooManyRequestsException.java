/*
 * Card failure for rate limiting, exposed as the shared TOO_MANY instance.
 */
package app.card;

public final class TooManyRequestsException extends CardException {
   public static final TooManyRequestsException TOO_MANY = new TooManyRequestsException("429");

   public TooManyRequestsException(String message) {
      super(message);
   }

   /**
    * Any two instances are equal whatever their message; the fixed hashCode keeps hashing
    * consistent with that.
    */
   public boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof TooManyRequestsException)) {
            return false;
         }
      }

      return true;
   }

   public int hashCode() {
      return -1540938161;
   }

   public String toString() {
      return "TooMany";
   }
}
