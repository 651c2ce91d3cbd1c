/*
 * Hides a flag and sends a call request to a sink. invoke() sets stateA to false, builds a
 * sentence from the name of the PartyFace in stateB, and passes it to the two-argument sink under
 * a fixed key. Both branches are identical, so caseId has no effect on the outcome.
 */
package app.actions3;

import app.paint.AppLanguage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;
import kotlin.text.StringsKt;

public final class CallStatusAction implements Function0 {
   public final MutableState stateA;
   public final MutableState stateB;
   public final AppLanguage context;
   public final Function2 sink;
   // selects the branch that invoke() runs
   public final int caseId;

   public CallStatusAction(AppLanguage context, Function2 sink, MutableState stateA, MutableState stateB, int caseId) {
      super();
      this.caseId = caseId;
      this.context = context;
      this.sink = sink;
      this.stateA = stateA;
      this.stateB = stateB;
   }

   @Override
   public Object invoke() {
      switch (this.caseId) {
         case 0: {
            MutableState visibleState = this.stateA;
            Boolean hidden = false;
            visibleState.setValue(hidden);
            // The prefix depends on whether the language tag starts with "zh", compared
            // case-sensitively. For example, tag "en-US" with the name Sam gives "Call Sam ", and
            // "zh-CN" picks the other literal. Either way the text ends with a space. A null value
            // in stateB throws at getName.
            String text = !StringsKt.startsWith(this.context.getTag(), "zh", false)
               ? "Call " + ((PartyFace)this.stateB.getValue()).getName() + " "
               : "\u5e2e\u6211\u6253\u7ed9 " + ((PartyFace)this.stateB.getValue()).getName() + " ";
            this.sink.invoke("mono", text);
            break;
         }
         default: {
            MutableState visibleState = this.stateA;
            Boolean hidden = false;
            visibleState.setValue(hidden);
            String text = !StringsKt.startsWith(this.context.getTag(), "zh", false)
               ? "Call " + ((PartyFace)this.stateB.getValue()).getName() + " "
               : "\u5e2e\u6211\u6253\u7ed9 " + ((PartyFace)this.stateB.getValue()).getName() + " ";
            this.sink.invoke("mono", text);
         }
      }

      return Unit.INSTANCE;
   }
}
