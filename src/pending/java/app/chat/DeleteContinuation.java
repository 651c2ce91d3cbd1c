package app.chat;

import app.actions2.MonoApi;
import errors.ApiException;

public final class DeleteContinuation extends w8.c_2 {
  public String key;

  public Integer count;

  public Object result;

  public int labelState;

  public final MonoApi repository;

  public DeleteContinuation(MonoApi repository, w8.c_2 completion) {
    super(completion);
    this.repository = repository;
  }

  @Override
  public final Object m(Object result) throws RevisionConflictException, ApiException {
    this.result = result;
    // The sign bit marks resumption. The resumed updateInstructions may throw
    // RevisionConflictException or ApiException.
    labelState |= 0x80000000;
    return repository.updateInstructions(null, null, null, this);
  }
}
