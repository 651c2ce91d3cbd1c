/*
 * Value holder that pairs a URI string with a flag saying whether it is a mail link. Equality,
 * hashing and the text form are all built from both fields.
 */
package app.actions3;

public final class OwnSend {
   public static final OwnSendHelper Companion = new OwnSendHelper();
   public final String uri;
   public final boolean isMail;

   public OwnSend(String uri, boolean isMail) {
      this.uri = uri;
      this.isMail = isMail;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof OwnSend) {
            OwnSend send = (OwnSend)other;
            // uri must not be null, because both equals and hashCode call methods on it.
            if (this.uri.equals(send.uri) && this.isMail == send.isMail) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      int hash = this.uri.hashCode() * 31;
      return Boolean.hashCode(this.isMail) + hash;
   }

   @Override
   public final String toString() {
      return "OwnSend(uri=" + this.uri + ", isMail=" + this.isMail + ")";
   }
}
