package app.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.feed.Found
import app.feed.LibraryStory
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
    /** The story the last [lookupStory] found, or null while none is (what the page draws below the story waits for it). */
    var story by mutableStateOf<LibraryStory?>(null)
        private set

    suspend fun lookupStory(storyId: String): LookupResult =
        library.fetchStory(storyId).also { story = (it as? Found)?.value as? LibraryStory }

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
