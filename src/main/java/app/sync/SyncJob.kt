package app.sync

import app.actions2.SignedIn
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The sync that app.actions.ActionLambda's kind 3 launches (variant 0): Connecting while the session is checked (a
 * signed-out app, or one with no device, fails), then Syncing while the brain book pushes and pulls
 * (SyncManager.cardsStore); offline it fails, else it is Idle again.
 */
class SyncJob(
    private val sync: BookSync,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") variant: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val status = sync.status
        status.value = Connecting
        val session = sync.owner.api.auth.authStateFlow.value as? SignedIn
        if (session == null || session.deviceId.isEmpty()) {
            status.value = Failed
            return
        }
        status.value = Syncing
        val result = try {
            sync.owner.cardsStore.performSync()
        } catch (e: kotlinx.coroutines.CancellationException) {
            status.value = Idle
            throw e
        } catch (e: Exception) {
            null
        }
        status.value = if (result == null || result == app.brain.SyncStatus.Offline) Failed else Idle
    }
}
