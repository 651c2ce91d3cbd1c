/*
 * Event carrying one string value; equality and hash follow the string, and toString passes
 * "State(value=", the value and ")" to ComposeHelpers.concatThree.
 */
package app.talk;

import app.dispatch.ComposeHelpers;

public final class StateUpdate extends Event {
   public final String value;

   public StateUpdate(String value) {
      this.value = value;
   }

   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof StateUpdate) {
            StateUpdate update = (StateUpdate)other;
            if (this.value.equals(update.value)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      return this.value.hashCode();
   }

   public final String toString() {
      return ComposeHelpers.concatThree("State(value=", this.value, ")");
   }
}
