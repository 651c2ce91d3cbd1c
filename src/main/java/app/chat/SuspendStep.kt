package app.chat

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector of a drop-while flow (FlowOperator's last mode): values are dropped while [predicate] holds; the
 * first value it refuses and every value after it go on to [sink]. [matched] records that the predicate has failed
 * once, so it is not asked again. [predicate] is a suspend lambda in its compiled form (the value, then the
 * continuation), such as app.dispatch.DispatchLambda. [kind] is the compiled class's variant; FlowOperator passes 2.
 */
@Suppress("UNCHECKED_CAST")
class SuspendStep(
    private val matched: Ref.BooleanRef,
    private val sink: FlowCollector<Any?>,
    private val predicate: Function2<Any?, Any?, Any?>,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (matched.element) {
            sink.emit(value)
        } else if (!(predicate as suspend (Any?) -> Boolean)(value)) {
            matched.element = true
            sink.emit(value)
        }
    }
}
