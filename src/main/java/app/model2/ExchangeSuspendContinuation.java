/*
 * Continuation for MatterApi.strikeMatter that stores the value a suspension resumed with and
 * re-enters strikeMatter with itself, so that the method picks up at the saved label.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExchangeSuspendContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final MatterApi owner;

   public ExchangeSuspendContinuation(MatterApi owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The OR keeps the low 31 bits of the label and sets the top bit. For example, label 1
      // becomes 0x80000001.
      this.label |= Integer.MIN_VALUE;
      return this.owner.strikeMatter(null, this);
   }
}
