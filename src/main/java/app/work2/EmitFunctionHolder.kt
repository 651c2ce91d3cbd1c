package app.work2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * The unchecked cast is done once here, and every caller shares the same reference.
 */
internal object EmitFunctionHolder {
    // The suspend reference seen as a plain three-argument function that takes the continuation explicitly.
    @Suppress("UNCHECKED_CAST")
    val emitFunction: Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?> =
        FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
