package app.model2;

import app.coro.BaseContinuation;

/**
 * Resume state for MatterApi.unstrikeMatter. invokeSuspend flags the label and re-enters that
 * method.
 */
public final class UnstrikeMatterContinuation extends BaseContinuation {
   public Object result;
   public int label;
   public final MatterApi owner;
   
   public UnstrikeMatterContinuation(MatterApi owner, BaseContinuation completion) {
      super(completion);
      this.owner = owner;
   }
   
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.unstrikeMatter(null, this);
   }
}
