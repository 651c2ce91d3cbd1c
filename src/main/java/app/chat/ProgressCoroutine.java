package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProgressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final NavigationState state;
  public final float progress;
  public final FoldablePosture flags;
  public final SyncManager viewModel;
  public final Function1 armBuffer;

  /**
   * Arity 2 matches the two parameters of invoke.
   */
  public ProgressCoroutine(NavigationState state, float progress, FoldablePosture flags, SyncManager viewModel, Function1 armBuffer, Continuation completion) {
    super(2, completion);
    this.state = state;
    this.progress = progress;
    this.flags = flags;
    this.viewModel = viewModel;
    this.armBuffer = armBuffer;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    // Each invoke builds a fresh instance through create and runs its body at once. invokeSuspend never suspends,
    // so invoke always returns the value held in unit.
    ProgressCoroutine coroutine = (ProgressCoroutine) create(p1, (Continuation) p2);
    Object unit = Unit.INSTANCE;
    coroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new ProgressCoroutine(state, progress, flags, viewModel, armBuffer, completion);
  }

  @Override
  public final Object invokeSuspend(Object output) {
    ResultKt.throwOnFailure(output);
    state.getWidth().setFloatValue(progress);
    boolean stageTitle = flags.isDualPageSpread;
    state.getLoading().setValue(stageTitle);
    // This replaces whatever value viewModel held before.
    viewModel.onWillEnterForeground = armBuffer;
    return Unit.INSTANCE;
  }
}
