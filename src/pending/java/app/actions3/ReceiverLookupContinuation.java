package app.actions3;

import app.actions.InputConnectionRequest;
import w8.c_2;

/**
 * Holds the suspended state of owner.lookup. m() stores the result and calls lookup again with
 * this object.
 */
public final class ReceiverLookupContinuation extends c_2 {
   public Object result;
   public int label;
   public boolean started;
   public String key;
   public final InputConnectionRequest owner;

   public ReceiverLookupContinuation(InputConnectionRequest owner, c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object m(Object result) {
      this.result = result;
      // marks the call as a resumption
      this.label |= 1 << 31;
      return this.owner.lookup(null, this);
   }
}
