/*
 * App event that wraps one MailSent value. Equality and the hash delegate to that value, and
 * toString renders the event as MailEvent(mail=...).
 */
package app.model2;

public final class MailEvent extends AppEvent {
   public final MailSent mail;

   public MailEvent(MailSent mail) {
      super();
      this.mail = mail;
   }
   
   public final MailSent getMail() {
      return this.mail;
   }
   
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         // Different instances are equal when both are MailEvent and their mail values are equal
         // by MailSent's equals.
         return other instanceof MailEvent && this.mail.equals(((MailEvent)other).mail) ? true : false;
      } else {
         return true;
      }
   }
   
   @Override
   public final int hashCode() {
      return this.mail.hashCode();
   }
   
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      // The printed text is built from the mail value's own toString, so it reads like
      // "MailEvent(mail=M)".
      builder.append("MailEvent(mail=");
      builder.append(this.mail);
      builder.append(")");
      return builder.toString();
   }
}
