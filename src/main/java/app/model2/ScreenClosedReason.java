/*
 * Three reasons a screen can close, and describe gives each one a sentence for the user. The
 * sentence is chosen by ordinal, so the order of the constants must match the order of the cases.
 */
package app.model2;

import kotlin.NoWhenBranchMatchedException;

public enum ScreenClosedReason {
   Ended,
   Idle,
   Network;

   public static final ScreenClosedReasonCompanion Companion = new ScreenClosedReasonCompanion();

   public final String describe() {
      String text;
      // Switching on ordinal ties the case numbers to declaration order: Ended is 0, Idle is 1 and
      // Network is 2.
      switch (this.ordinal()) {
         case 0:
            text = "This step is over, so the screen closed.";
            break;
         case 1:
            text = "The screen closed after 30 minutes with no input.";
            break;
         case 2:
            text = "The screen dropped.";
            break;
         default:
            // Cannot be reached while there are exactly three constants and each has a case.
            throw new NoWhenBranchMatchedException();
      }

      return text;
   }
}
