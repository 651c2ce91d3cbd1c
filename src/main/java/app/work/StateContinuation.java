package app.work;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Per-call state for WorkRepository.openDesk, kept across suspensions in result and label.
 */
public final class StateContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final WorkRepository owner;

  public StateContinuation(WorkRepository workRepository, ContinuationImpl leafParser) {
    super(leafParser);
    this.owner = workRepository;
  }

  // Stores the result and sets the sign bit of label to mark a resumed call.
  @Override
  public final Object invokeSuspend(Object items) {
    this.result = items;
    this.label |= Integer.MIN_VALUE;
    return owner.openDesk(this);
  }
}
