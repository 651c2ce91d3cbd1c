/*
 * App event that wraps one PartnerExchange value. Equality and the hash delegate to that value,
 * and toString renders it as PartnerExchangeEvent(exchange=...).
 */
package app.model2;

public final class PartnerExchangeEvent extends AppEvent {
   public final PartnerExchange exchange;

   public PartnerExchangeEvent(PartnerExchange exchange) {
      super();
      this.exchange = exchange;
   }
   
   public final PartnerExchange getExchange() {
      return this.exchange;
   }
   
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         // Different instances are equal only when both are PartnerExchangeEvent and their
         // exchange values are equal by PartnerExchange's own equals.
         return other instanceof PartnerExchangeEvent && this.exchange.equals(((PartnerExchangeEvent)other).exchange) ? true : false;
      } else {
         return true;
      }
   }
   
   @Override
   public final int hashCode() {
      return this.exchange.hashCode();
   }
   
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      // The exchange's own toString supplies the inner text, for example
      // "PartnerExchangeEvent(exchange=E)".
      builder.append("PartnerExchangeEvent(exchange=");
      builder.append(this.exchange);
      builder.append(")");
      return builder.toString();
   }
}
