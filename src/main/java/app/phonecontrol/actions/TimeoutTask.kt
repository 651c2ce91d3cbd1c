package app.phonecontrol.actions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

// Coroutine block that suspends until the pending result arrives and yields it.
internal fun <T> awaitResult(deferred: Deferred<T>): suspend CoroutineScope.() -> T = { deferred.await() }

// Coroutine block that suspends until the pending result arrives and drops it.
internal fun awaitCompletion(deferred: Deferred<*>): suspend CoroutineScope.() -> Unit = { deferred.await() }
