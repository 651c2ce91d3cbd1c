/*
 * Card failure signalling that a connection needs sign-in, with a shared NEEDS_SIGN_IN instance.
 */
package app.card;

public final class NeedsSignInException extends CardException {
   public static final NeedsSignInException NEEDS_SIGN_IN = new NeedsSignInException("409 CONNECTION_NEEDS_SIGN_IN");

   public NeedsSignInException(String message) {
      super(message);
   }

   /**
    * Every instance equals every other regardless of message, and hashCode is constant to match.
    */
   public boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof NeedsSignInException)) {
            return false;
         }
      }

      return true;
   }

   public int hashCode() {
      return 1614663483;
   }

   public String toString() {
      return "NeedsSignIn";
   }
}
