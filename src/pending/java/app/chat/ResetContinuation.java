package app.chat;

public final class ResetContinuation extends w8.c_2 {
  public String key;

  public Object result;

  public int labelState;

  public final SyncManager viewModel;

  public ResetContinuation(SyncManager viewModel, w8.c_2 completion) {
    super(completion);
    this.viewModel = viewModel;
  }

  @Override
  public final Object m(Object result) {
    this.result = result;
    // The sign bit marks resumption, so signOut continues from labelState.
    labelState |= 0x80000000;
    return viewModel.signOut(this);
  }
}
