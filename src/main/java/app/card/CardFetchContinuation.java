/*
 * Coroutine frame that resumes MonoApi.getPayCardFallback, keeping the resumed result and a label
 * on this object.
 */
package app.card;

import app.actions2.MonoApi;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CardFetchContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final MonoApi api;

   public CardFetchContinuation(MonoApi api, Continuation completion) {
      super(completion);
      this.api = api;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The top bit of label is set before re-entering, with both arguments null and this frame
      // passed along as the continuation.
      this.label |= Integer.MIN_VALUE;
      return this.api.getPayCardFallback(null, null, this);
   }
}
