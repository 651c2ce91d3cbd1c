/*
 * Keeps the suspended state of CommsRepository.setRecordingKeep. On resumption, invokeSuspend
 * saves the result, sets the sign bit of label, and calls setRecordingKeep again with null, false
 * and this object, returning its value.
 */
package app.actions3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final CommsRepository owner;

   public LoadContinuation(CommsRepository owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // marks the call as a resumption
      this.label |= 1 << 31;
      return this.owner.setRecordingKeep(null, false, this);
   }
}
