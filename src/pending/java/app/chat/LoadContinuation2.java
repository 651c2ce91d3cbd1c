package app.chat;

public final class LoadContinuation2 extends w8.c_2 {
  public Object result;

  public int labelState;

  public final SyncManager viewModel;

  public LoadContinuation2(SyncManager viewModel, w8.c_2 completion) {
    super(completion);
    this.viewModel = viewModel;
  }

  @Override
  public final Object m(Object result) {
    this.result = result;
    // The sign bit marks resumption, and loadTonightCore picks up at labelState.
    labelState |= 0x80000000;
    return viewModel.loadTonightCore(this);
  }
}
