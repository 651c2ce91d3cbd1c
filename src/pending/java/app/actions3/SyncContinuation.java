package app.actions3;

import w8.c_2;

/**
 * Holds the suspended state of owner.deleteMailbox. m() stores the result and re-enters it with
 * this object.
 */
public final class SyncContinuation extends c_2 {
   public Object result;
   public int label;
   public String key;
   public final CommsRepository owner;

   public SyncContinuation(CommsRepository owner, c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object m(Object result) {
      this.result = result;
      // marks the call as a resumption
      this.label |= 1 << 31;
      return this.owner.deleteMailbox(null, this);
   }
}
