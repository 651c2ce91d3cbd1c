/*
 * Holds shared empty constants and small Compose runtime routines: the current thread id, fetching
 * or refreshing a remembered ComposableLambdaImpl, a scope-reuse test and an index-based bit
 * shift.
 */
package app.actions

import runtime.RecomposeScope

import androidx.compose.runtime.Composer
object StateHelpers {
    @JvmField
    val EMPTY_STACK_TRACE: Array<StackTraceElement> = arrayOf()

    @JvmField
    val EMPTY_STORE: PlotPoint = PlotPoint(
        0,
        longArrayOf(),
        arrayOfNulls<Any?>(0),
    )

    @JvmStatic
    fun currentThreadId(): Long = Thread.currentThread().getId()

    @JvmStatic
    fun getOrUpdateEntry(
        key: Int,
        block: Function<*>,
        composer: Composer,
    ): ComposableLambdaImpl {
        var entry: Any? = composer.rememberedValue()
        // On first composition the slot holds Composer.Empty, so a tracked lambda is created and
        // remembered; its block equals the one passed in, so no invalidation follows on that pass.
        if (entry === Composer.Empty) {
            val lambda: ComposableLambdaImpl = ComposableLambdaImpl(
                key,
                true,
                block,
            )
            entry = lambda
            composer.updateRememberedValue(lambda)
        }
        val typedEntry: ComposableLambdaImpl = entry as ComposableLambdaImpl
        // An equal block leaves the entry and its scopes untouched.
        if (!typedEntry.block.equals(block)) {
            typedEntry.block = block
            // A tracked lambda invalidates every scope that has read it
            if (typedEntry.tracked) {
                val scope = typedEntry.scope
                if (scope != null) {
                    scope.owner?.invalidate(scope, null)
                    typedEntry.scope = null
                }
                val scopes = typedEntry.scopes
                if (scopes != null) {
                    for (index in 0 until scopes.size) {
                        val pending = scopes[index] as RecomposeScope
                        pending.owner?.invalidate(pending, null)
                    }
                    scopes.clear()
                }
            }
        }
        return typedEntry
    }

    @JvmStatic
    fun canReuse(
        from: RecomposeScope?,
        to: RecomposeScope?,
    ): Boolean = from == null || !from.valid() || from == to || from.anchor == to!!.anchor

    @JvmStatic
    fun computeShift(
        bitPos: Int,
        index: Int,
    ): Int = bitPos shl ((index % 10) * 3 + 1)
}
