/*
 * Immutable record of an outbound rule made of six strings, with field-by-field equality, a
 * matching hash and a readable toString. All six fields take part in equality, so two rules with
 * the same ruleId but different createdAt are unequal.
 */
package app.shop;

public final class OutboundRule {
   public static final Object Companion = new Object();
   public final String ruleId;
   public final String category;
   public final String recipientDisplay;
   public final String recipientDomain;
   public final String destination;
   public final String createdAt;

   public OutboundRule(String ruleId, String category, String recipientDisplay, String recipientDomain, String destination, String createdAt) {
      this.ruleId = ruleId;
      this.category = category;
      this.recipientDisplay = recipientDisplay;
      this.recipientDomain = recipientDomain;
      this.destination = destination;
      this.createdAt = createdAt;
   }

   @Override
   public final boolean equals(Object other) {
      // Identity returns true at once, a non-OutboundRule returns false, and otherwise any
      // differing field returns false; each field's equals is called directly, so all six must be
      // non-null.
      if (this != other) {
         if (other instanceof OutboundRule) {
            OutboundRule rule = (OutboundRule)other;
            if (!this.ruleId.equals(rule.ruleId) || !this.category.equals(rule.category) || !this.recipientDisplay.equals(rule.recipientDisplay) || !this.recipientDomain.equals(rule.recipientDomain) || !this.destination.equals(rule.destination) || !this.createdAt.equals(rule.createdAt)) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Folds the field hashes in field order with multiplier 31, matching equals so equal rules
      // hash alike; if every field hashed to 1 the result would be 29583456, and real strings
      // overflow int silently.
      return (((((this.ruleId.hashCode() * 31 + this.category.hashCode()) * 31 + this.recipientDisplay.hashCode()) * 31 + this.recipientDomain.hashCode()) * 31 + this.destination.hashCode()) * 31) + this.createdAt.hashCode();
   }

   @Override
   public final String toString() {
      // Gives text like OutboundRule(ruleId=r1, category=..., createdAt=...); a null field prints
      // as null here instead of throwing.
      StringBuilder builder = new StringBuilder("OutboundRule(ruleId=");
      builder.append(this.ruleId);
      builder.append(", category=");
      builder.append(this.category);
      builder.append(", recipientDisplay=");
      builder.append(this.recipientDisplay);
      builder.append(", recipientDomain=");
      builder.append(this.recipientDomain);
      builder.append(", destination=");
      builder.append(this.destination);
      builder.append(", createdAt=");
      builder.append(this.createdAt);
      builder.append(')');
      return builder.toString();
   }
}
