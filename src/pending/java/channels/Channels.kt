/*
 * A factory maps a capacity code and overflow policy to a BufferedChannel or a
 * ConflatedBufferedChannel. awaitClose suspends a producer until its channel closes and then runs
 * a cleanup callback.
 */
package channels

import app.lambda.LambdaDispatcher
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

// Capacity values: 0 = rendezvous, -1 = conflated, -2 = buffered, Int.MAX_VALUE = unlimited.
public fun <E> Channel(
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
): Channel<E> {
    return when (capacity) {
        -2 -> {
            // With SUSPEND, -2 uses the default capacity; any other policy falls back to a
            // one-element conflated buffer.
            if (onBufferOverflow == BufferOverflow.SUSPEND) BufferedChannel<E>(Channel.CHANNEL_DEFAULT_CAPACITY)
            else ConflatedBufferedChannel(1, onBufferOverflow)
        }
        0 -> {
            if (onBufferOverflow == BufferOverflow.SUSPEND) BufferedChannel<E>(0)
            else ConflatedBufferedChannel(1, onBufferOverflow) // support buffer overflow with buffered channel
        }
        -1 -> {
            require(onBufferOverflow == BufferOverflow.SUSPEND) {
                "CONFLATED capacity cannot be used with non-default onBufferOverflow"
            }
            // Only the newest element is kept: sending 1 then 2 with no receive leaves 2.
            ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST)
        }
        else -> {
            // An unlimited channel never overflows, so onBufferOverflow is ignored.
            if (capacity == Int.MAX_VALUE) {
                BufferedChannel(Int.MAX_VALUE) // unlimited capacity
            } else {
                if (onBufferOverflow == BufferOverflow.SUSPEND) BufferedChannel<E>(capacity)
                else ConflatedBufferedChannel(capacity, onBufferOverflow)
            }
        }
    }
}

public suspend fun ProducerScope<*>.awaitClose(l: LambdaDispatcher) {
    // The context's Job must be this scope itself, so callers inside child coroutines fail here.
    check(coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        suspendCancellableCoroutine<Unit> { cont -> invokeOnClose { cont.resume(Unit) } }
    } finally {
        // Because this is in finally, the callback runs whether the channel closed or the wait was
        // cancelled.
        l.invoke()
    }
}
