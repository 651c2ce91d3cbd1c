/*
 * Defers a call to AnswerViewsKt.launchLoadRequest with the captured view model, text, scope, two
 * MutableStates, click callback and WebTakeoverInfo. kind only decides the final boolean: 0 passes
 * false and any other value passes true. All other arguments are identical, so two instances that
 * differ only in kind start the same request with that flag flipped.
 */
package app.ui;

import app.chat.SyncManager;
import app.model2.WebTakeoverInfo;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ComposeActionLambda implements Function0 {
   /**
    * Kind 0 maps to false in the last argument of launchLoadRequest; every other value maps to
    * true.
    */
   public final int kind;
   public final SyncManager viewModel;
   public final String text;
   public final CoroutineScope scope;
   /**
    * This state and visibleState are handed to launchLoadRequest rather than read here, so it
    * alone decides how they change.
    */
   public final MutableState expandedState;
   public final MutableState visibleState;
   public final Function0 onClick;
   public final WebTakeoverInfo item;

   public ComposeActionLambda(SyncManager viewModel, String text, CoroutineScope scope, MutableState expandedState, MutableState visibleState, Function0 onClick, WebTakeoverInfo item, int kind) {
      this.kind = kind;
      this.viewModel = viewModel;
      this.text = text;
      this.scope = scope;
      this.expandedState = expandedState;
      this.visibleState = visibleState;
      this.onClick = onClick;
      this.item = item;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            WebTakeoverInfo item = this.item;
            AnswerViewsKt.launchLoadRequest(this.viewModel, this.text, this.scope, this.expandedState, this.visibleState, this.onClick, item, false);
            return Unit.INSTANCE;
         }
         default: {
            WebTakeoverInfo item = this.item;
            AnswerViewsKt.launchLoadRequest(this.viewModel, this.text, this.scope, this.expandedState, this.visibleState, this.onClick, item, true);
            return Unit.INSTANCE;
         }
      }
   }
}
