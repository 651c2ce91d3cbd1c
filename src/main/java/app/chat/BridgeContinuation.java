/*
 * Resumes a suspended GroupRepository.updateGroup call. It stores the incoming result, sets the
 * top bit of flags, and re-enters updateGroup with null arguments and itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BridgeContinuation extends ContinuationImpl {
   public String tag;
   public Object result;
   public int flags;
   public final GroupRepository owner;

   public BridgeContinuation(GroupRepository owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.flags |= Integer.MIN_VALUE;
      return this.owner.updateGroup(null, null, this);
   }
}
