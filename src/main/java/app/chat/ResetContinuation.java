package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResetContinuation extends ContinuationImpl {
  public String key;

  public Object result;

  public int labelState;

  public final SyncManager viewModel;

  public ResetContinuation(SyncManager viewModel, ContinuationImpl completion) {
    super(completion);
    this.viewModel = viewModel;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit marks resumption, so signOut continues from labelState.
    labelState |= 0x80000000;
    return viewModel.signOut(this);
  }
}
