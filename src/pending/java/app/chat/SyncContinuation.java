package app.chat;

import app.actions2.MonoApi;
import errors.ApiException;

public final class SyncContinuation extends w8.c_2 {
  public String key;

  public Object result;

  public int labelState;

  public final MonoApi repository;

  public SyncContinuation(MonoApi repository, w8.c_2 completion) {
    super(completion);
    this.repository = repository;
  }

  @Override
  public final Object m(Object result) throws ApiException {
    this.result = result;
    // Setting the sign bit of labelState makes listRunningFollows resume from its saved state
    // rather than start again.
    labelState |= 0x80000000;
    return repository.listRunningFollows(null, this);
  }
}
