/*
 * Disposal handle that ties a queued DispatchTask to the Handler inside an AsyncHandler. Disposing
 * removes every pending post of that task from the handler's queue, and does nothing if none
 * remains.
 */
package app.dispatch2;

import app.coro.DispatchTask;
import app.coro.DisposableHandle;

/**
 Removes a posted task from the [AsyncHandler]'s queue when disposed.
 */
public final class HandlerRemovalDisposable implements DisposableHandle {
    public final AsyncHandler host;
    public final DispatchTask task;

    public HandlerRemovalDisposable(AsyncHandler host, DispatchTask task) {
        this.host = host;
        this.task = task;
    }

    @Override // app.coro.DisposableHandle
    public final void dispose() {
        DispatchTask task = this.task;
        host.handler.removeCallbacks(task);
    }
}
