/*
 * Card failure for an unknown card, exposed as the shared UNKNOWN_CARD instance.
 */
package app.card;

public final class UnknownCardException extends CardException {
   public static final UnknownCardException UNKNOWN_CARD = new UnknownCardException("404");

   public UnknownCardException(String message) {
      super(message);
   }

   /**
    * All instances compare equal regardless of message, and the constant hashCode matches that.
    */
   public boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof UnknownCardException)) {
            return false;
         }
      }

      return true;
   }

   public int hashCode() {
      return -75137802;
   }

   public String toString() {
      return "UnknownCard";
   }
}
