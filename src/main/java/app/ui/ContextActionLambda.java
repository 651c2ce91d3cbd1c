/*
 * Dials the callback number of a CallMessage: invoke reads state.getCallback() when it runs and
 * passes it, with the captured Context, to AnswerViewsKt.dialNumber. Both kind branches do the
 * same thing, so kind does not change the effect.
 */
package app.ui;

import android.content.Context;
import app.model2.CallMessage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContextActionLambda implements Function0 {
   public final int kind;
   /**
    * The number is read from this message each time invoke runs, not copied when the object is
    * built.
    */
   public final CallMessage state;
   public final Context context;

   public ContextActionLambda(CallMessage state, Context context, int kind) {
      this.kind = kind;
      this.state = state;
      this.context = context;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            AnswerViewsKt.dialNumber(this.context, this.state.getCallback());
            return Unit.INSTANCE;
         default:
            AnswerViewsKt.dialNumber(this.context, this.state.getCallback());
            return Unit.INSTANCE;
      }
   }
}
