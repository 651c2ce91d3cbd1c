package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ObserveContinuation extends ContinuationImpl {
  public String key;

  public ScheduledFollow state;

  public Object result;

  public int labelState;

  public final FollowRepository store;

  public ObserveContinuation(FollowRepository store, ContinuationImpl completion) {
    super(completion);
    this.store = store;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit flags a resumed call, so follow continues from labelState instead of
    // restarting.
    labelState |= 0x80000000;
    return store.follow(null, this);
  }
}
