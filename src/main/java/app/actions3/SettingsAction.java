/*
 * A single Function0 that performs one of many small Compose state updates, chosen by caseId. It
 * works on two states whose types depend on the case: booleans, strings, sets, a coroutine Job or
 * a RowAction. Most cases reset one state and set the other in a single call. Callers must pass
 * states that hold the types each case reads or writes, because the reads are unchecked casts.
 * Every case returns Unit except case 4, which returns true, and the default branch handles every
 * caseId not listed, including negatives.
 */
package app.actions3;

import kotlin.collections.EmptySet;
import kotlinx.coroutines.Job;
import app.files3.AttachmentPicker;
import app.ui.AnswerViewsKt;
import app.ui.RowAction;
import app.util.UiUtils;
import wallet.CardWalletUi;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsAction implements Function0 {
   public final MutableState primaryState;
   public final MutableState secondaryState;
   // selects which action invoke() performs
   public final int caseId;

   public SettingsAction(MutableState primaryState, MutableState secondaryState, int caseId) {
      this.caseId = caseId;
      this.primaryState = primaryState;
      this.secondaryState = secondaryState;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch(this.caseId) {
      case 0:
         this.primaryState.setValue(Boolean.TRUE);
         this.secondaryState.setValue((Object)null);
         result = Unit.INSTANCE;
         break;
      case 1:
         this.primaryState.setValue("");
         this.secondaryState.setValue("country");
         result = Unit.INSTANCE;
         break;
      case 2:
         UiUtils.setTrueIfBothFalse(this.primaryState, this.secondaryState);
         result = Unit.INSTANCE;
         break;
      case 3:
         UiUtils.setTrueIfBothFalse(this.primaryState, this.secondaryState);
         result = Unit.INSTANCE;
         break;
      case 4:
         UiUtils.setTrueIfBothFalse(this.primaryState, this.secondaryState);
         // Case 4 makes the same call as cases 2 and 3 but returns Boolean true instead of Unit,
         // so only a caller that checks the result can tell them apart.
         result = true;
         break;
      case 5:
         this.primaryState.setValue(Boolean.FALSE);
         this.secondaryState.setValue("");
         result = Unit.INSTANCE;
         break;
      case 6:
         this.primaryState.setValue(Boolean.FALSE);
         this.secondaryState.setValue(Boolean.TRUE);
         result = Unit.INSTANCE;
         break;
      case 7:
         this.primaryState.setValue(Boolean.FALSE);
         this.secondaryState.setValue(Boolean.TRUE);
         result = Unit.INSTANCE;
         break;
      case 8:
         this.primaryState.setValue(Boolean.FALSE);
         this.secondaryState.setValue("");
         result = Unit.INSTANCE;
         break;
      case 9:
         // The first state is handed to AttachmentPicker.resetFlag rather than written here, and
         // then the second state is set to true.
         AttachmentPicker.resetFlag(this.primaryState);
         this.secondaryState.setValue(Boolean.TRUE);
         result = Unit.INSTANCE;
         break;
      case 10:
         this.primaryState.setValue((Object)null);
         this.secondaryState.setValue(Boolean.TRUE);
         result = Unit.INSTANCE;
         break;
      case 11:
         this.primaryState.setValue(Boolean.FALSE);
         this.secondaryState.setValue(Boolean.TRUE);
         result = Unit.INSTANCE;
         break;
      case 12:
         this.primaryState.setValue("");
         this.secondaryState.setValue((Object)null);
         result = Unit.INSTANCE;
         break;
      case 13:
         MutableState flagState = this.primaryState;
         // Flips the boolean by XOR with true. The same step replaces the second state's value
         // with the shared empty set.
         flagState.setValue(AnswerViewsKt.readFlag2(flagState) ^ true);
         EmptySet empty = EmptySet.INSTANCE;
         this.secondaryState.setValue(empty);
         result = Unit.INSTANCE;
         break;
      case 14:
         this.primaryState.setValue(Boolean.FALSE);
         this.secondaryState.setValue(Boolean.TRUE);
         result = Unit.INSTANCE;
         break;
      case 15:
         this.primaryState.setValue("");
         this.secondaryState.setValue(Boolean.FALSE);
         result = Unit.INSTANCE;
         break;
      case 16:
         MutableState jobState = this.primaryState;
         // Cancels any running job before dropping the reference, so the work is stopped and not
         // just forgotten. A null job is simply cleared.
         Job job = (Job)jobState.getValue();
         if (job != null) {
            job.cancel(null);
         }

         jobState.setValue((Object)null);
         this.secondaryState.setValue((Object)null);
         result = Unit.INSTANCE;
         break;
      case 17:
         this.primaryState.setValue((Object)null);
         this.secondaryState.setValue(Boolean.TRUE);
         result = Unit.INSTANCE;
         break;
      case 18:
         this.primaryState.setValue((Object)null);
         this.secondaryState.setValue(Boolean.TRUE);
         result = Unit.INSTANCE;
         break;
      case 19:
         this.primaryState.setValue(Boolean.FALSE);
         // Cases 19 and 20 set the first state to false and record either RowAction.Archive or
         // RowAction.Delete in the second.
         this.secondaryState.setValue(RowAction.Archive);
         result = Unit.INSTANCE;
         break;
      case 20:
         this.primaryState.setValue(Boolean.FALSE);
         this.secondaryState.setValue(RowAction.Delete);
         result = Unit.INSTANCE;
         break;
      case 21:
         // Unboxing needs a non-null Boolean; a null first state throws NullPointerException. The
         // second state is cleared only when the first is false.
         if (!(Boolean)this.primaryState.getValue()) {
            this.secondaryState.setValue((Object)null);
         }

         result = Unit.INSTANCE;
         break;
      case 22:
         MutableState actionState = this.primaryState;
         // Each call undoes only one thing. A pending RowAction is cleared first, and the confirm
         // flag is reset only when no action was pending.
         if ((RowAction)actionState.getValue() != null) {
            actionState.setValue((Object)null);
         } else {
            MutableState confirmState = this.secondaryState;
            if ((Boolean)confirmState.getValue()) {
               confirmState.setValue(Boolean.FALSE);
            }
         }

         result = Unit.INSTANCE;
         break;
      default:
         // The second state is set to false only when the first reads false; otherwise both are
         // left as they are.
         if (!CardWalletUi.readBoolean(this.primaryState)) {
            this.secondaryState.setValue(Boolean.FALSE);
         }

         result = Unit.INSTANCE;
      }

      return result;
   }
}
