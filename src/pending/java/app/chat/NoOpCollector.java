package app.chat;

import app.base.Unit;
import app.coro.core.Continuation;
import app.flow.EmitSink;

/**
 * Discards every emitted value and returns Unit at once, without suspending.
 */
public final class NoOpCollector implements EmitSink {
   public static final NoOpCollector INSTANCE = new NoOpCollector();

   @Override
   public final Object emit(Object value, Continuation completion) {
      return Unit.INSTANCE;
   }
}
