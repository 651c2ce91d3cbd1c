/*
 * Keeps the state of a suspended LibraryRepository.fetchStory call and, on resume, records the
 * result, flags the label and re-enters fetchStory with a null first argument and itself as the
 * continuation.
 */
package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final LibraryRepository repository;

   public RefreshContinuation(LibraryRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // sign bit marks the call as resumed through this continuation
      this.label |= Integer.MIN_VALUE;
      return this.repository.fetchStory(null, this);
   }
}
