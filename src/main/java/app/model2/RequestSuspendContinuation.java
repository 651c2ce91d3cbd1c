/*
 * Continuation that stores the value requestData resumed with and re-enters that method with
 * itself, so MonoApiClient.requestData can carry on from its saved label.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for MonoApiClient.requestData. invokeSuspend flags the label and re-enters that method.
 */
public final class RequestSuspendContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final MonoApiClient owner;
   
   public RequestSuspendContinuation(MonoApiClient owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }
   
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The OR keeps the step number in the low 31 bits and sets the top bit. For example, label 1
      // becomes 0x80000001.
      this.label |= Integer.MIN_VALUE;
      // Only this continuation is passed meaningfully here; the other three arguments are null.
      return this.owner.requestData(null, null, null, this);
   }
}
