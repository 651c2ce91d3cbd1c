package app.work;

/**
 * Per-call state for WorkRepository.fetchWork, kept across suspensions in saved, result and label.
 */
public final class ActionContinuation extends w8.c_2 {
  public FetchWorkState saved;
  public Object result;
  public int label;
  public final WorkRepository owner;

  public ActionContinuation(WorkRepository workRepository, w8.c_2 leafParser) {
    super(leafParser);
    this.owner = workRepository;
  }

  // Stores the result and sets the sign bit of label to mark a resumed call.
  @Override
  public final Object m(Object items) {
    this.result = items;
    this.label |= Integer.MIN_VALUE;
    // Passes null and itself, so fetchWork continues from this object's state.
    return owner.fetchWork(null, this);
  }
}
