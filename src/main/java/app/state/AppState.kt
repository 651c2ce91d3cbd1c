package app.state

import androidx.compose.runtime.MutableState
import app.feed.LibraryRepository
import app.feed.LibraryStoryCard
import app.feed.LookupResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What a library story's page works over (written from ShortcutHelper.storyDetail's calls): the [library], a
 * story's lookup, and starting a follow-along.
 */
class AppState(@JvmField val library: LibraryRepository) {
    suspend fun lookupStory(storyId: String): LookupResult = library.fetchStory(storyId)

    /**
     * Follows [card] along in [scope]: [starting] holds true while the call runs (a second tap meanwhile does
     * nothing); once the run has started, [onFollow] gets the card and the bot whose river runs it.
     */
    fun followAlong(scope: CoroutineScope, starting: MutableState<Boolean>, card: LibraryStoryCard, onFollow: (LibraryStoryCard, String?) -> Unit) {
        if (starting.value) return
        starting.value = true
        scope.launch {
            val run = library.startFollowAlong(card.id, "")
            starting.value = false
            if (run != null) onFollow(card, run.second)
        }
    }
}
