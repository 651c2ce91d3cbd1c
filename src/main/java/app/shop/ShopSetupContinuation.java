/*
 * Resumption frame for ShopRepository.listCards: it keeps the resumed value in result, sets the
 * sign bit of label so the call counts as a resumption, and re-enters listCards with all three
 * filters null.
 */
package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopSetupContinuation extends ContinuationImpl {
   public String firstId;
   public String secondId;
   public Object result;
   public int label;
   public final ShopRepository repository;

   public ShopSetupContinuation(ShopRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.listCards((String)null, (String)null, (String)null, this);
   }
}
