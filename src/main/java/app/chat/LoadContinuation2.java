package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation2 extends ContinuationImpl {
  public Object result;

  public int labelState;

  public final SyncManager viewModel;

  public LoadContinuation2(SyncManager viewModel, ContinuationImpl completion) {
    super(completion);
    this.viewModel = viewModel;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit marks resumption, and loadTonightCore picks up at labelState.
    labelState |= 0x80000000;
    return viewModel.loadTonightCore(this);
  }
}
