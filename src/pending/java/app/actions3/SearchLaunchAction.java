package app.actions3;

import app.actions2.ActionCoroutine2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The two constructors differ only in argument order, and that order picks the branch. Text first
 * gives caseId 0; scope first gives caseId 1.
 */
public final class SearchLaunchAction implements Function0 {
   public final p9.u_2 scope;
   public final CommsRepository owner;
   public final String text;
   public final s1.u0_2 stateA;
   public final s1.u0_2 stateB;
   public final s1.u0_2 stateC;
   // selects the branch that invoke() runs
   public final int caseId;

   public SearchLaunchAction(p9.u_2 scope, CommsRepository owner, String text, s1.u0_2 stateA, s1.u0_2 stateB, s1.u0_2 stateC) {
      super();
      this.caseId = 1;
      this.scope = scope;
      this.owner = owner;
      this.text = text;
      this.stateA = stateA;
      this.stateB = stateB;
      this.stateC = stateC;
   }

   public SearchLaunchAction(String text, p9.u_2 scope, CommsRepository owner, s1.u0_2 stateA, s1.u0_2 stateB, s1.u0_2 stateC) {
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
            // A null text does nothing. Otherwise the text is the id given to LoadClaimAction.
            if (id != null) {
               CommsRepository owner = this.owner;
               s1.u0_2 stateA = this.stateA;
               s1.u0_2 stateB = this.stateB;
               s1.u0_2 stateC = this.stateC;
               LoadClaimAction block = new LoadClaimAction(owner, id, stateA, stateB, stateC, null, 0);
               p9.w_2.t(this.scope, null, block, 3);
            }
            break;
         }
         default: {
            CommsRepository owner = this.owner;
            String text = this.text;
            p9.u_2 scope = this.scope;
            s1.u0_2 stateA = this.stateA;
            s1.u0_2 stateB = this.stateB;
            s1.u0_2 stateC = this.stateC;
            // The scope is passed twice: once to t, and once into the job itself.
            p9.w_2.t(scope, null, new ActionCoroutine2(owner, text, scope, stateA, stateB, stateC, null, 3), 3);
         }
      }

      return Unit.INSTANCE;
   }
}
