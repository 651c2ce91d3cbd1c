/*
 * Resumes a suspended call to d on a w_2 messenger. The resumed value is saved, the top bit of
 * flags is set, and d is re-entered with null arguments and this continuation.
 */
package app.chat;

import com.google.firebase.messaging.w_2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MessagingContinuation extends ContinuationImpl {
   public String tag;
   public Choice previous;
   public Choice next;
   public Object value;
   public int flags;
   public final w_2 messenger;

   public MessagingContinuation(w_2 messenger, ContinuationImpl completion) {
      super(completion);
      this.messenger = messenger;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.value = value;
      this.flags |= Integer.MIN_VALUE;
      return this.messenger.d(null, null, this);
   }
}
