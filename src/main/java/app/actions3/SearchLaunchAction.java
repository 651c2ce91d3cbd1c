/*
 * Starts one of two claim jobs in the stored scope; which one depends on the constructor that
 * built the object. Case 0 launches LoadClaimAction, and only when the id text is non-null. Any
 * other case launches ClaimNumberAction with the text as given. The three states go to the job
 * unchanged, and invoke() does not wait for it.
 */
package app.actions3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SearchLaunchAction implements Function0 {
   public final CoroutineScope scope;
   public final CommsRepository owner;
   public final String text;
   public final MutableState stateA;
   public final MutableState stateB;
   public final MutableState stateC;
   // selects the branch that invoke() runs
   public final int caseId;

   /**
    * Takes the same parameters as the other constructor in a different order. This order selects
    * case 1, the ClaimNumberAction branch, so swapping the argument order changes which job runs.
    */
   public SearchLaunchAction(CoroutineScope scope, CommsRepository owner, String text, MutableState stateA, MutableState stateB, MutableState stateC) {
      super();
      this.caseId = 1;
      this.scope = scope;
      this.owner = owner;
      this.text = text;
      this.stateA = stateA;
      this.stateB = stateB;
      this.stateC = stateC;
   }

   /**
    * Putting text first selects case 0, the LoadClaimAction branch.
    */
   public SearchLaunchAction(String text, CoroutineScope scope, CommsRepository owner, MutableState stateA, MutableState stateB, MutableState stateC) {
      super();
      this.caseId = 0;
      this.text = text;
      this.scope = scope;
      this.owner = owner;
      this.stateA = stateA;
      this.stateB = stateB;
      this.stateC = stateC;
   }

   @Override
   public Object invoke() {
      switch (this.caseId) {
         case 0: {
            String id = this.text;
            // A null id launches nothing and leaves all three states as they are.
            if (id != null) {
               CommsRepository owner = this.owner;
               MutableState stateA = this.stateA;
               MutableState stateB = this.stateB;
               MutableState stateC = this.stateC;
               LoadClaimAction block = new LoadClaimAction(owner, id, stateA, stateB, stateC, null, 0);
               BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
            }
            break;
         }
         default: {
            // Unlike case 0, the text is not checked for null before it reaches ClaimNumberAction.
            CommsRepository owner = this.owner;
            String text = this.text;
            CoroutineScope scope = this.scope;
            MutableState stateA = this.stateA;
            MutableState stateB = this.stateB;
            MutableState stateC = this.stateC;
            // The claim runs in the same scope.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClaimNumberAction(owner, text, stateA, stateB, stateC));
         }
      }

      return Unit.INSTANCE;
   }
}
