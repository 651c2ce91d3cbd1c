/*
 * Continuation for MatterApi.fetchFollows that stores the value a suspension resumed with and
 * re-enters fetchFollows with itself, so that the method continues from the saved label.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchFollowsContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final MatterApi owner;
   
   public FetchFollowsContinuation(MatterApi owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }
   
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The OR sets the top bit but keeps the step number in the low bits. For example, label 2
      // becomes 0x80000002.
      this.label |= Integer.MIN_VALUE;
      return this.owner.fetchFollows(null, this);
   }
}
