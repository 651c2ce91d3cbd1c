package app.message

import ai.pellaro.mono.MonoApp
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Processes pending shop card syncs, giving up after 18 seconds.
 */
suspend fun shopSyncJob(app: MonoApp) =
    withTimeoutOrNull(18000L) {
        // Yields null if processing runs past 18 seconds, and the unfinished work is cancelled.
        app.bookServices.cardSync.processPending()
    }
