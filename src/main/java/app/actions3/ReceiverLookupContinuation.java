/*
 * Keeps the suspended state of InputConnectionRequest.lookup, plus a boolean started and a String
 * key saved across suspensions. On resumption, invokeSuspend stores the result, sets the sign bit
 * of label, and re-enters lookup with null and this object.
 */
package app.actions3;

import app.actions.InputConnectionRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReceiverLookupContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public boolean started;
   public String key;
   public final InputConnectionRequest owner;

   public ReceiverLookupContinuation(InputConnectionRequest owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // marks the call as a resumption
      this.label |= 1 << 31;
      return this.owner.lookup(null, this);
   }
}
