package app.imageloader

import kotlin.coroutines.Continuation

/**
 * Kind 14 (app.work2.SuspendTask variant 7's test): whether a page can scroll at least as far as [target], the place
 * it is to be put back at; with no place, any reach will do.
 */
class SuspendBlock(
    private val target: Int?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    private val kind: Int,
) : suspend (Int) -> Boolean {
    override suspend fun invoke(reach: Int): Boolean = target == null || reach >= target
}
