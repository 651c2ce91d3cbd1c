/*
 * App event that names one matter by its id. Equality and the hash use only matterId, and toString
 * renders it as LastStep(matterId=...).
 */
package app.model2;


public final class LastStepEvent extends AppEvent {
   public final String matterId;

   public LastStepEvent(String matterId) {
      super();
      this.matterId = matterId;
   }
   
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         // Different instances are equal when both are LastStepEvent with equal matterId strings.
         return other instanceof LastStepEvent && this.matterId.equals(((LastStepEvent)other).matterId) ? true : false;
      } else {
         return true;
      }
   }
   
   @Override
   public final int hashCode() {
      return this.matterId.hashCode();
   }
   
   @Override
   public final String toString() {
      return "LastStep(matterId=" + this.matterId + ")";
   }
}
