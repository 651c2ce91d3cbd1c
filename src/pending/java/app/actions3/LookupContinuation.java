package app.actions3;

import w8.c_2;

/**
 * Holds the suspended state of owner.claimNumber. m() stores the result and re-enters claimNumber
 * with this object.
 */
public final class LookupContinuation extends c_2 {
   public Object result;
   public int label;
   public String key;
   public final CommsRepository owner;

   public LookupContinuation(CommsRepository owner, c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object m(Object result) {
      this.result = result;
      // marks the call as a resumption
      this.label |= 1 << 31;
      return this.owner.claimNumber(null, this);
   }
}
