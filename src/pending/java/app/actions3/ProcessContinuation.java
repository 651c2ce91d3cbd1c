package app.actions3;

import app.actions.InputConnectionRequest;
import w8.c_2;

/**
 * Holds the suspended state of owner.process. m() stores the result and re-enters process with
 * this object.
 */
public final class ProcessContinuation extends c_2 {
   public Object result;
   public int label;
   public String key;
   public final InputConnectionRequest owner;

   public ProcessContinuation(InputConnectionRequest owner, c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object m(Object result) {
      this.result = result;
      // marks the call as a resumption
      this.label |= 1 << 31;
      return this.owner.process(null, this);
   }
}
