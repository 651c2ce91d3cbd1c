package app.chat;

public final class ProgressCoroutine extends w8.i_2 implements e9.p_2 {
  public final NavigationState state;
  public final float progress;
  public final FoldablePosture flags;
  public final SyncManager viewModel;
  public final e9.l_2 armBuffer;

  /**
   * Arity 2 matches the two parameters of invoke.
   */
  public ProgressCoroutine(NavigationState state, float progress, FoldablePosture flags, SyncManager viewModel, e9.l_2 armBuffer, u8.d_2 completion) {
    super(2, completion);
    this.state = state;
    this.progress = progress;
    this.flags = flags;
    this.viewModel = viewModel;
    this.armBuffer = armBuffer;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    // Each invoke builds a fresh instance through k and runs its body at once. m never suspends,
    // so invoke always returns the value held in unit.
    ProgressCoroutine coroutine = (ProgressCoroutine) k(p1, (u8.d_2) p2);
    Object unit = q8.w_2.a;
    coroutine.m(unit);
    return unit;
  }

  @Override
  public final u8.d_2 k(Object value, u8.d_2 completion) {
    return new ProgressCoroutine(state, progress, flags, viewModel, armBuffer, completion);
  }

  @Override
  public final Object m(Object output) {
    q8.a_2.d(output);
    state.width.h(progress);
    boolean stageTitle = flags.isDualPageSpread;
    state.loading.setValue(stageTitle);
    // This replaces whatever value viewModel held before.
    viewModel.onWillEnterForeground = armBuffer;
    return q8.w_2.a;
  }
}
