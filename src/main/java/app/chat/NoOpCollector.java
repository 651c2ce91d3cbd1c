/*
 * Singleton flow collector that drops every emitted value and returns Unit at once, so emit never
 * suspends.
 */
package app.chat;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoOpCollector implements FlowCollector {
   public static final NoOpCollector INSTANCE = new NoOpCollector();

   @Override
   public final Object emit(Object value, Continuation completion) {
      return Unit.INSTANCE;
   }
}
