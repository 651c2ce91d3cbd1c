package app.work;

import java.io.Serializable;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Per-call state for WorkRepository.duplicateWork; saved holds a Serializable value across
 * suspensions.
 */
public final class PayloadContinuation extends ContinuationImpl {
  public Serializable saved;
  public Object result;
  public int label;
  public final WorkRepository owner;

  public PayloadContinuation(WorkRepository workRepository, ContinuationImpl leafParser) {
    super(leafParser);
    this.owner = workRepository;
  }

  // Stores the result and sets the sign bit of label to mark a resumed call.
  @Override
  public final Object invokeSuspend(Object items) {
    this.result = items;
    this.label |= Integer.MIN_VALUE;
    // Passes null and itself, so duplicateWork continues from this object's state.
    return owner.duplicateWork(null, this);
  }
}
