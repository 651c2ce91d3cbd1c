package app.chat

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
}
