package app.model2;

import app.actions3.EventDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the resume value and label for a suspended EventDispatcher.emit call.
 */
public final class QuerySuspendContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final EventDispatcher owner;
   
   public QuerySuspendContinuation(EventDispatcher owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }
   
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit of label marks the call as resumed before emit is re-entered.
      this.label |= Integer.MIN_VALUE;
      return this.owner.emit(null, this);
   }
}
