package app.chat;

import app.actions2.MonoApi;
import app.model2.ApiError;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
  public String key;

  public Object result;

  public int labelState;

  public final MonoApi repository;

  public SyncContinuation(MonoApi repository, ContinuationImpl completion) {
    super(completion);
    this.repository = repository;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Setting the sign bit of labelState makes listRunningFollows resume from its saved state
    // rather than start again.
    labelState |= 0x80000000;
    return repository.listRunningFollows(null, this);
  }
}
