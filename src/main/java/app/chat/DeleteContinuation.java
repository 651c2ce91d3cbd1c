package app.chat;

import app.actions2.MonoApi;
import app.model2.ApiError;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteContinuation extends ContinuationImpl {
  public String key;

  public Integer count;

  public Object result;

  public int labelState;

  public final MonoApi repository;

  public DeleteContinuation(MonoApi repository, ContinuationImpl completion) {
    super(completion);
    this.repository = repository;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit marks resumption. The resumed updateInstructions may throw
    // RevisionConflictException or ApiError.
    labelState |= 0x80000000;
    return repository.updateInstructions(null, null, null, this);
  }
}
