/*
 * App event that wraps one PhoneAsk value. Equality and the hash delegate to that value, and
 * toString renders it as PhoneAskEvent(ask=...).
 */
package app.model2;

public final class PhoneAskEvent extends AppEvent {
   public final PhoneAsk ask;

   public PhoneAskEvent(PhoneAsk ask) {
      super();
      this.ask = ask;
   }
   
   public final PhoneAsk getAsk() {
      return this.ask;
   }
   
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         // Different instances are equal when both are PhoneAskEvent and their ask values are
         // equal by PhoneAsk's equals.
         return other instanceof PhoneAskEvent && this.ask.equals(((PhoneAskEvent)other).ask) ? true : false;
      } else {
         return true;
      }
   }
   
   @Override
   public final int hashCode() {
      return this.ask.hashCode();
   }
   
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      // The inner text comes from the ask value's own toString.
      builder.append("PhoneAskEvent(ask=");
      builder.append(this.ask);
      builder.append(")");
      return builder.toString();
   }
}
