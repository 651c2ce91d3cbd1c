/*
 * Keeps the suspended state of InputConnectionRequest.sync. On resumption, invokeSuspend stores
 * the result, sets the sign bit of label, and calls sync again with only this object, returning
 * its value to the coroutine machinery.
 */
package app.actions3;

import app.actions.InputConnectionRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReceiverSyncContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final InputConnectionRequest owner;

   public ReceiverSyncContinuation(InputConnectionRequest owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // marks the call as a resumption
      this.label |= 1 << 31;
      return this.owner.sync(this);
   }
}
