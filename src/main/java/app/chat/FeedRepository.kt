package app.chat

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The card feed (SyncManager.cardFeed) that a focused card ("ask:…") shows in. Refreshing it runs the background
 * sync again, which brings the cards' sources up to date.
 */
class FeedRepository(private val sync: SyncManager) {
    val scope get() = sync.scope

    fun refresh() {
        scope.launch { sync.startBackgroundSync() }
    }

    /** The cards loaded into the feed, by uid, and the uids being hidden (pending until they go). */
    data class CardFeedState(val cards: Map<String, app.shop.ListingState> = emptyMap(), val pending: Set<String> = emptySet())

    val state = MutableStateFlow(CardFeedState())

    // The feed's delayed jobs by card uid (DelayedRemove): hiding, retrying and loading.
    val hideJobs = HashMap<String, Job>()
    val retryJobs = HashMap<String, Job>()
    val loadJobs = HashMap<String, Job>()

    /** Loads card [uid] from the server into the feed; a card the server doesn't give is left out. */
    suspend fun load(uid: String) {
        val card = sync.shop.fetchCard(uid, null, true) ?: return
        state.value = state.value.copy(cards = state.value.cards + (uid to card))
    }

    /** Loads card [uid] again after a failed load. */
    fun retry(uid: String) = loadTracked(uid)

    /** Drops card [uid] from the feed. */
    fun forget(uid: String) {
        state.value = state.value.copy(cards = state.value.cards - uid, pending = state.value.pending - uid)
    }
}
