package app.model2;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

/**
 * Resume state for ApiClient.requestData. invokeSuspend flags the label and re-enters that method.
 */
public final class RequestSuspendContinuation extends BaseContinuationImpl {
   public Object result;
   public int label;
   public final ApiClient owner;
   
   public RequestSuspendContinuation(ApiClient owner, BaseContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }
   
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.requestData(null, null, null, this);
   }
}
