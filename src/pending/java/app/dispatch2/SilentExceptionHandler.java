/*
 * Coroutine exception handler that passes LifecycleDispatcher.INSTANCE to its base element.
 * Because handleException has an empty body, exceptions reaching it are dropped; preHandler simply
 * points back at this instance.
 */
package app.dispatch2;

import app.coro.CoroutineExceptionHandler;
import app.coro.LifecycleDispatcher;
import app.coro.core.AbstractCoroutineContextElement;
import app.coro.core.ContextElement;

/**
 A [CoroutineExceptionHandler] that ignores exceptions.
 */
public final class SilentExceptionHandler extends AbstractCoroutineContextElement
        implements CoroutineExceptionHandler {
    private volatile Object preHandler;

    public SilentExceptionHandler() {
        super(LifecycleDispatcher.INSTANCE);

        this.preHandler = this;
    }

    @Override
    public final void handleException(Throwable exception, ContextElement context) {
    }
}
