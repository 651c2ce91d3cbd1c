/*
 * Resumes a suspended SyncManager.promptAskAgain call. It saves the incoming result, sets the top
 * bit of label, and re-enters promptAskAgain with null arguments and itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final SyncManager owner;

   public ResultContinuation(SyncManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.promptAskAgain(null, null, this);
   }
}
