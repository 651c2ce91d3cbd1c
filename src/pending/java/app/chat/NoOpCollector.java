package app.chat;

import app.flow.EmitSink;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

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
