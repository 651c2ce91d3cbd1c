package app.work;

/**
 * Per-call state for WorkRepository.openIntro, kept across suspensions in result and label.
 */
public final class StateContinuation extends w8.c_2 {
  public Object result;
  public int label;
  public final WorkRepository owner;

  public StateContinuation(WorkRepository workRepository, w8.c_2 leafParser) {
    super(leafParser);
    this.owner = workRepository;
  }

  // Stores the result and sets the sign bit of label to mark a resumed call.
  @Override
  public final Object m(Object items) {
    this.result = items;
    this.label |= Integer.MIN_VALUE;
    return owner.openIntro(this);
  }
}
