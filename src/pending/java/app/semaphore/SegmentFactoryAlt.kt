/*
 * A two-argument function object that widens its first argument to Long and returns a new
 * LoadPending. That LoadPending links to the LoadPending given as the second argument.
 */
package app.semaphore

import kotlin.jvm.internal.k_2

import kotlin.jvm.functions.Function2
object SegmentFactoryAlt : k_2(
    2,
    LoadSuccess::class.java,
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1
), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val longValue = (p1 as Number).toLong()
        val prev = p2 as LoadPending
        val segmentParameter = LoadSuccess.segmentParameter
        return LoadPending(longValue, prev, 0)
    }
}
