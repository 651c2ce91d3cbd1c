/*
 * Coroutine frame for CardRepository.resolveCard: invokeSuspend stores the result, sets label's
 * top bit and re-enters resolveCard with a null argument and this frame.
 */
package app.card;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CardResolveContinuation extends ContinuationImpl {
   /**
    * These public mutable fields are the state this frame carries between resumptions.
    */
   public AppCard card;
   public String text;
   public CardActionRef firstRef;
   public CardActionRef secondRef;
   public Object result;
   public int label;
   public final CardRepository repository;

   public CardResolveContinuation(CardRepository repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.resolveCard(null, this);
   }
}
