/*
 * A Flow whose collect behaviour is set by a mode fixed at construction. Modes 0 and 1 wrap the
 * downstream collector in an EventDispatcher, with argument 1 or 2, and collect the upstream flow
 * through it. Mode 2 runs a builder block against a SafeCollector. The suppressions give access to
 * the internal SafeCollector and allow the delegate casts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.model2

import app.actions3.EventDispatcher
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

// Modes 0 and 1 collect an upstream flow through a wrapping collector;
// mode 2 runs a flow builder block against a safe collector.
class FlowWrapper : Flow<Any?> {
    private val mode: Int
    /**
     * Holds a Flow in modes 0 and 1 or a builder lambda in mode 2, and collect casts it to match.
     */
    private val delegate: Any

    internal constructor(delegate: Flow<Any?>, mode: Int) {
        this.mode = mode
        this.delegate = delegate
    }

    internal constructor(delegate: suspend FlowCollector<Any?>.() -> Unit) {
        this.mode = 2
        this.delegate = delegate
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> (delegate as Flow<Any?>).collect(EventDispatcher(collector, 1))
            1 -> (delegate as Flow<Any?>).collect(EventDispatcher(collector, 2))
            else -> {
                // SafeCollector checks that emissions stay in the collecting context, and the
                // finally block releases its intercepted continuation even when the block throws.
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (delegate as suspend FlowCollector<Any?>.() -> Unit)(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }

}
