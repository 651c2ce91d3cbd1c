package testing

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * A call run on a dispatcher that the test drives: it runs up to its request, and its answer, once back, waits as
 * [answer] until the test runs it. What it does after that waits in [queued] too.
 */
class HeldCall<T>(block: suspend () -> T) {
    val queued = LinkedBlockingQueue<Runnable>()
    val result = CoroutineScope(Executor { queued.put(it) }.asCoroutineDispatcher()).async { block() }

    init {
        queued.take().run()
    }

    val answer: Runnable = queued.take()
}
