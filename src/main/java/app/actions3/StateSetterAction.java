/*
 * Writes a fixed String into a MutableState when invoked. Every branch of the switch makes the
 * same assignment, so caseId does not change the outcome.
 */
package app.actions3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class StateSetterAction implements Function0 {
   public final String value;
   public final MutableState state;
   // selects the branch that invoke() runs
   public final int caseId;

   /**
    * Any caseId, including negative values or values above 6, reaches the default branch, which
    * behaves exactly like the others.
    */
   public StateSetterAction(String value, MutableState state, int caseId) {
      super();
      this.caseId = caseId;
      this.value = value;
      this.state = state;
   }

   @Override
   public Object invoke() {
      MutableState target;
      String newValue;
      switch (this.caseId) {
         case 0: {
            newValue = this.value;
            target = this.state;
            // value is written as given, null included. Repeated calls write the same value again
            // rather than toggling anything.
            target.setValue(newValue);
            break;
         }
         case 1: {
            newValue = this.value;
            target = this.state;
            target.setValue(newValue);
            break;
         }
         case 2: {
            newValue = this.value;
            target = this.state;
            target.setValue(newValue);
            break;
         }
         case 3: {
            newValue = this.value;
            target = this.state;
            target.setValue(newValue);
            break;
         }
         case 4: {
            newValue = this.value;
            target = this.state;
            target.setValue(newValue);
            break;
         }
         case 5: {
            newValue = this.value;
            target = this.state;
            target.setValue(newValue);
            break;
         }
         case 6: {
            newValue = this.value;
            target = this.state;
            target.setValue(newValue);
            break;
         }
         default: {
            newValue = this.value;
            target = this.state;
            target.setValue(newValue);
         }
      }

      return Unit.INSTANCE;
   }
}
