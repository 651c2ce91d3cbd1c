/*
 * Runs one SyncManager edit on a captured BrainLine. Kinds 1 and 2 call updateFieldValue, and
 * every other kind calls removeLine. Each call passes the line's raw value, read when invoke runs,
 * and then the captured text.
 */
package app.ui;

import app.brain.BrainLine;
import app.chat.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StringActionLambda implements Function0 {
   public final int kind;
   public final SyncManager viewModel;
   public final BrainLine info;
   /**
    * Sent as the second argument of whichever SyncManager call the kind selects.
    */
   public final String text;

   public StringActionLambda(SyncManager viewModel, BrainLine info, String text, int kind) {
      this.kind = kind;
      this.viewModel = viewModel;
      this.info = info;
      this.text = text;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            String newText = this.text;
            String file = this.info.raw;
            // The same removeLine call appears in ActionLambda3 kind 17, which passes a
            // LocalMessage's raw value and path instead.
            this.viewModel.removeLine(file, newText);
            return Unit.INSTANCE;
         }
         case 1: {
            String newText = this.text;
            String file = this.info.raw;
            this.viewModel.updateFieldValue(file, newText);
            return Unit.INSTANCE;
         }
         case 2: {
            String newText = this.text;
            String file = this.info.raw;
            this.viewModel.updateFieldValue(file, newText);
            return Unit.INSTANCE;
         }
         case 3: {
            String newText = this.text;
            String file = this.info.raw;
            this.viewModel.removeLine(file, newText);
            return Unit.INSTANCE;
         }
         default: {
            String newText = this.text;
            String file = this.info.raw;
            this.viewModel.removeLine(file, newText);
            return Unit.INSTANCE;
         }
      }
   }
}
