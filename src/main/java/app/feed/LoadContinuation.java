package app.feed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended LibraryRepository.refresh call. On resume it re-enters refresh with
 * itself as the continuation.
 */
public final class LoadContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final LibraryRepository repository;

   public LoadContinuation(LibraryRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Stored so that refresh can read the resumed value when it re-enters.
      this.result = result;
      // sign bit marks the call as resumed through this continuation
      this.label |= Integer.MIN_VALUE;
      return this.repository.refresh(this);
   }
}
