/*
 * Keeps the suspended state of CommsRepository.deleteMailbox, with key as an extra saved String.
 * On resumption, invokeSuspend stores the result, sets the sign bit of label, and re-enters
 * deleteMailbox with null and this object.
 */
package app.actions3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public String key;
   public final CommsRepository owner;

   public SyncContinuation(CommsRepository owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // marks the call as a resumption
      this.label |= 1 << 31;
      return this.owner.deleteMailbox(null, this);
   }
}
