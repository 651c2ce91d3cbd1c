/*
 * Replays AnswerViewsKt.TitledEntry with the captured title, subtitle, view model and two
 * callbacks when called with a Composer. Both branches of the kind switch make the same call, with
 * flags from updateChangedFlags(1), so kind does not change what is drawn.
 */
package app.ui;

import app.chat.SyncManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeCallLambda implements Function2 {
   public final int kind;
   public final String title;
   public final String subtitle;
   public final SyncManager viewModel;
   /**
    * Passed to TitledEntry before onSecond; swapping these two fields swaps the roles they play
    * there.
    */
   public final Function1 onFirst;
   public final Function1 onSecond;

   public ComposeCallLambda(String title, String subtitle, SyncManager viewModel, Function1 onFirst, Function1 onSecond, int changedBits, int kind) {
      this.kind = kind;
      this.title = title;
      this.subtitle = subtitle;
      this.viewModel = viewModel;
      this.onFirst = onFirst;
      this.onSecond = onSecond;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            Composer composer = (Composer)composerArg;
            // The changed flags come from the constant 1 on every invocation, not from the stored
            // state or changedArg.
            int changed = RecomposeScopeImplKt.updateChangedFlags(1);
            AnswerViewsKt.TitledEntry(this.title, this.subtitle, this.viewModel, this.onFirst, this.onSecond, composer, changed);
            return Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer)composerArg;
            int changed = RecomposeScopeImplKt.updateChangedFlags(1);
            AnswerViewsKt.TitledEntry(this.title, this.subtitle, this.viewModel, this.onFirst, this.onSecond, composer, changed);
            return Unit.INSTANCE;
         }
      }
   }
}
