package app.shop;

import ai.pellaro.mono.shop.ShopRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShopLoadContinuation4 extends ContinuationImpl {
   public String id;
   public Object result;
   public int label;
   public final ShopRepository repository;

   public ShopLoadContinuation4(ShopRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   /**
    * Saves the resumed value and sets the sign bit of label to mark a resumption. It then
    * re-enters createDeskCopyUrl with this continuation and a null id.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.createDeskCopyUrl((String)null, this);
   }
}
