/*
 * Opens a time picker on the given Activity, seeded with the string currently in valueState. It
 * passes a StateSetter bound to that same state to receive the pick. A caseId of 0 builds the
 * setter with 7 and any other caseId with 10; apart from that the two branches are the same.
 */
package app.actions3;

import android.app.Activity;

import app.dispatch.StateSetter;
import app.files3.AttachmentPicker;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenLinkAction implements Function0 {
   public final Activity activity;
   // selects which action invoke() performs
   public final int caseId;
   public final MutableState valueState;

   public OpenLinkAction(MutableState valueState, Activity activity, int caseId) {
      this.caseId = caseId;
      this.valueState = valueState;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      switch (this.caseId) {
         case 0:
            MutableState state = this.valueState;
            // The cast needs valueState to hold a String or null, or it throws ClassCastException.
            String value = (String)state.getValue();
            AttachmentPicker.showTimePicker(this.activity, value, new StateSetter(state, 7));
            break;
         default:
            MutableState otherState = this.valueState;
            String otherValue = (String)otherState.getValue();
            AttachmentPicker.showTimePicker(this.activity, otherValue, new StateSetter(otherState, 10));
      }

      return Unit.INSTANCE;
   }
}
