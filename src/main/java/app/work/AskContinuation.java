package app.work;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Per-call state for WorkRepository.removeMedia, kept across suspensions in saved, result and
 * label.
 */
public final class AskContinuation extends ContinuationImpl {
  public WorkRepository saved;
  public Object result;
  public int label;
  public final WorkRepository owner;

  public AskContinuation(WorkRepository workRepository, ContinuationImpl leafParser) {
    super(leafParser);
    this.owner = workRepository;
  }

  // Stores the result and sets the sign bit of label to mark a resumed call.
  @Override
  public final Object invokeSuspend(Object items) {
    this.result = items;
    this.label |= Integer.MIN_VALUE;
    // Passes null and itself, so removeMedia continues from this object's state.
    return owner.removeMedia(null, this);
  }
}
