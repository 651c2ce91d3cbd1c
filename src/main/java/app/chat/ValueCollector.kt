package app.chat

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Kind 7 (app.work2.SuspendTask variant 6): keeps where the user left a river's page on the river, so that the page
 * stands there again when it comes back. The first position seen is where the page opened (or was put back), not a
 * scroll, so it is passed over ([opened] remembers it was seen); each later one is kept as the river's place, and
 * the river is then no longer waiting at its newest line ([MessageJson.atEnd]).
 */
class ValueCollector(private val kind: Int, private val opened: Ref.BooleanRef, private val river: MessageJson) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (!opened.element) {
            opened.element = true
            return
        }
        river.scrollOffset = value
        river.atEnd = false
    }
}
