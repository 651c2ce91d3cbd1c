/*
 * Event wrapping one EmergencyCall; equals, hashCode and toString all defer to the call, so two
 * updates match exactly when their calls are equal.
 */
package app.talk;

import app.model2.EmergencyCall;

public final class EmergencyUpdate extends Event {
   public final EmergencyCall call;

   public EmergencyUpdate(EmergencyCall call) {
      this.call = call;
   }

   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof EmergencyUpdate) {
            EmergencyUpdate update = (EmergencyUpdate)other;
            if (this.call.equals(update.call)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      return this.call.hashCode();
   }

   public final String toString() {
      return "Emergency(call=" + this.call + ")";
   }
}
