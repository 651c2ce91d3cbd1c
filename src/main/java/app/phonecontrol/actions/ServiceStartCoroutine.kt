package app.phonecontrol.actions

import android.content.Context
import app.chat.SyncManager

/**
 * Runs the repository's capability sync for [context].
 */
suspend fun serviceStartCoroutine(repository: SyncManager, context: Context) {
    // Suspends until sync completes; exceptions reach the caller.
    repository.capabilities.sync(context)
}
