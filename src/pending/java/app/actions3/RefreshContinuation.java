package app.actions3;

import w8.c_2;

/**
 * Holds the suspended state of owner.fetchCards. m() stores the result and re-enters fetchCards
 * with this object.
 */
public final class RefreshContinuation extends c_2 {
   public Object result;
   public int label;
   public final CommsRepository owner;

   public RefreshContinuation(CommsRepository owner, c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object m(Object result) {
      this.result = result;
      // marks the call as a resumption
      this.label |= 1 << 31;
      return this.owner.fetchCards(this);
   }
}
