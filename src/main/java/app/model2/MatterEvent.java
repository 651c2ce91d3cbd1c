/*
 * App event that describes a matter by id, title and state strings. Equality requires all three to
 * match, the hash mixes them in field order, and toString lists them in that same order.
 */
package app.model2;


public final class MatterEvent extends AppEvent {
   public final String matterId;
   public final String title;
   public final String state;

   public MatterEvent(String matterId, String title, String state) {
      super();
      this.matterId = matterId;
      this.title = title;
      this.state = state;
   }
   
   public final String getMatterId() {
      return this.matterId;
   }
   
   public final String getTitle() {
      return this.title;
   }
   
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         // Equality checks matterId, then title, then state, and stops at the first mismatch.
         return other instanceof MatterEvent
            && this.matterId.equals(((MatterEvent)other).matterId)
            && this.title.equals(((MatterEvent)other).title)
            && this.state.equals(((MatterEvent)other).state)
            ? true
            : false;
      } else {
         return true;
      }
   }
   
   @Override
   public final int hashCode() {
      // Multiplying by 31 at each step makes field order count in the hash. For example, with
      // matterId "a", title "b" and state "c": (97*31+98)*31+99 = 96354.
      int partial = (this.matterId.hashCode() * 31 + this.title.hashCode()) * 31;
      return this.state.hashCode() + partial;
   }
   
   @Override
   public final String toString() {
      // The output reads "MatterEvent(matterId=X, title=Y, state=Z)".
      StringBuilder builder = new StringBuilder("MatterEvent(matterId=").append(this.matterId).append(", title=").append(this.title).append(", state=");
      return builder.append(this.state).append(")").toString();
   }
}
