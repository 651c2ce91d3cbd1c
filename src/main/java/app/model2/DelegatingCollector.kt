/*
 * Maps each upstream value, cast to SseEvent, through the parser and emits the result to the
 * wrapped collector.
 */
package app.model2

import kotlinx.coroutines.flow.FlowCollector

class DelegatingCollector(
    private val upstream: FlowCollector<Any?>,
    private val mapper: EventParser,
    private val state: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val sseEvent = value as SseEvent
        val state = mapper.parseEvent(sseEvent)
        upstream.emit(state)
    }
}
