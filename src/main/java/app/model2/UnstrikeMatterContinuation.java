/*
 * Continuation for MatterApi.unstrikeMatter that stores the value a suspension resumed with and
 * re-enters unstrikeMatter with itself, so the method continues from the saved label.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UnstrikeMatterContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final MatterApi owner;
   
   public UnstrikeMatterContinuation(MatterApi owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }
   
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The top bit is set while the step number in the low bits is kept. For example, label 2
      // becomes 0x80000002.
      this.label |= Integer.MIN_VALUE;
      return this.owner.unstrikeMatter(null, this);
   }
}
