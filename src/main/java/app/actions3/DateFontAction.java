/*
 * Runs one of four small UI updates picked by caseId. It can store an int in a state, move a
 * stored date to January 1 of the year before or after value, or save a font tier both in state
 * and in SharedPreferences. The meaning of target and state changes with caseId, so the
 * constructor arguments must match the case.
 */
package app.actions3;

import android.content.SharedPreferences;


import java.time.LocalDate;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DateFontAction implements Function0 {
   // selects which action invoke() performs
   public final int caseId;
   public final Object target;
   public final int value;
   public final MutableState state;

   public DateFontAction(int value, Object target, MutableState state, int caseId) {
      this.caseId = caseId;
      this.value = value;
      this.target = target;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      switch (this.caseId) {
         case 0:
            ((MutableState)this.target).setValue(value);
            this.state.setValue(null);
            break;
         case 1:
            ((MutableState)this.target).setValue(LocalDate.of(value - 1, 1, 1));
            this.state.setValue(null);
            break;
         case 2:
            ((MutableState)this.target).setValue(LocalDate.of(value + 1, 1, 1));
            this.state.setValue(null);
            break;
         default:
            // Here target must be a SharedPreferences and state a MutableIntState, or the casts
            // throw ClassCastException.
            SharedPreferences prefs = (SharedPreferences)this.target;
            MutableIntState tierState = (MutableIntState)this.state;
            int tier = value;
            tierState.setValue(tier);
            // apply() writes in the background, so the in-memory state is set first and the UI
            // does not wait on storage.
            prefs.edit().putInt("md_font_tier", tier).apply();
            break;
      }

      return Unit.INSTANCE;
   }
}
