/*
 * A flow whose collection runs its source through a collector chosen by mode. Modes 0 to 2 map
 * each event with an EventParser, and any other mode passes values to a SuspendStep built with a
 * fresh boolean flag and the dispatch lambda.
 */
package app.model2

import app.chat.SuspendStep
import app.dispatch.DispatchLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowOperator(
    private val source: Flow<Any?>,
    private val arg: Any?,
    private val mode: Int,
) : Flow<Any?> {
    override suspend fun collect(sink: FlowCollector<Any?>) {
        // arg must match the mode, an EventParser for 0 to 2 and a DispatchLambda otherwise, or
        // the cast throws ClassCastException.
        when (mode) {
            0 -> {
                val collector = DelegatingCollector(sink, arg as EventParser, 0)
                source.collect(collector)
            }
            1 -> {
                val collector = DelegatingCollector(sink, arg as EventParser, 1)
                source.collect(collector)
            }
            2 -> {
                val collector = DelegatingCollector(sink, arg as EventParser, 2)
                source.collect(collector)
            }
            else -> {
                val workFlow = source
                val step = SuspendStep(kotlin.jvm.internal.Ref.BooleanRef(), sink, arg as DispatchLambda, 2)
                workFlow.collect(step)
            }
        }
    }
}
