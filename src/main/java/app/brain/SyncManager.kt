/*
 * Runs one sync pass for the client's current root. Pending ops are posted in batches of up to
 * 100, then remote changes are pulled from the client's seq and applied page by page. Each step
 * re-reads client.getState(), so a root change or a server wipe ends the pass early, and the
 * result is also published on state.
 */
package app.brain

import app.actions2.MonoApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

/**
 * Pushes pending ops and pulls remote changes for the current root.
 * The [Mutex] lets only one sync run at a time; an overlapping call
 * returns the current [state] instead.
 */
class SyncManager(
    private val client: BrainClient,
    private val api: MonoApi,
    /** Runs when the server wipes the root, before the local copy is reset (the app gives one of its SettingsActions). */
    private val callback: () -> Any?
) {
    val state = MutableStateFlow<SyncStatus>(SyncStatus.Idle)

    private val mutex = Mutex()

    suspend fun performSync(): SyncStatus {
        // The early return sits outside the try, so finally never unlocks a mutex this call did
        // not take.
        if (!mutex.tryLock()) return state.value

        try {
            val uid = client.getState().rootId
            if (uid.isEmpty()) {
                state.value = SyncStatus.Idle
                return SyncStatus.Idle
            }

            state.value = SyncStatus.Syncing

            return try {
                // PUSH
                if (client.getState().pending.isNotEmpty()) {
                    val POST_CAP = 100
                    var batch = client.getState().pending.take(POST_CAP)
                    var postResponse = api.postBrainOps(uid, batch)
                    while (true) {
                        // If the root changed while the request was in flight, nothing from this
                        // response is acknowledged.
                        if (client.getState().rootId != uid) {
                            state.value = SyncStatus.Offline
                            return SyncStatus.Offline
                        }

                        // callback runs before reset, so it still sees the local copy that is
                        // about to be discarded.
                        if (postResponse.wipe) {
                            callback()
                            client.reset()
                            state.value = SyncStatus.Wiped
                            return SyncStatus.Wiped
                        }

                        val ackedIds = batch.map { it.opId }.toSet()
                        val inWindowResults = postResponse.results.filter { it.opId in ackedIds }
                        // Results refused as STALE_LEDGER_VERSION, and results for ops outside
                        // this batch, are left out of the acknowledgement.
                        val confirmed = inWindowResults.filter { it.refused != "STALE_LEDGER_VERSION" }
                        client.acknowledgeOps(confirmed)
                        // Pushing goes on only if every op in the batch was confirmed and at least
                        // one was accepted outright; a batch of 3 with one stale result confirms
                        // 2, so the push stops.
                        val totallyHandled = confirmed.map { it.opId }.toSet() == ackedIds
                            && inWindowResults.any { it.refused == null }
                        // Keep pushing while whole batches go through and ops remain pending
                        if (!totallyHandled || client.getState().pending.isEmpty()) {
                            break
                        }
                        batch = client.getState().pending.take(POST_CAP)
                        postResponse = api.postBrainOps(uid, batch)
                    }
                }

                // PULL
                var pullResponse = api.getBrainOps(uid, client.getState().seq)
                while (true) {
                    if (client.getState().rootId != uid) {
                        state.value = SyncStatus.Offline
                        return SyncStatus.Offline
                    }
                    if (pullResponse.wipe) {
                        callback()
                        client.reset()
                        state.value = SyncStatus.Wiped
                        return SyncStatus.Wiped
                    }

                    client.applyChanges(pullResponse.changes)

                    // An empty page ends the loop even when more is set, which stops it from
                    // repeating a request that applied nothing.
                    if (!pullResponse.more || pullResponse.changes.isEmpty()) {
                        break
                    }
                    pullResponse = api.getBrainOps(uid, client.getState().seq)
                }

                // Ops still pending after the pass make it end Offline rather than Idle.
                state.value = if (client.getState().pending.isEmpty()) SyncStatus.Idle else SyncStatus.Offline
                state.value
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than reported as Offline, and finally still
                // unlocks.
                throw e
            } catch (e: Exception) {
                state.value = SyncStatus.Offline
                SyncStatus.Offline
            }
        } finally {
            mutex.unlock()
        }
    }

    companion object
}
