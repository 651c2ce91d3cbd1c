package app.search

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** A search box's controller (app.actions2.SwitchingLambda's last branch): its state, its scope and the search under way. */
class SearchController(val scope: CoroutineScope, val state: MutableState<SearchState>) {
    var job: Job? = null
}

data class SearchState(val query: String = "", val isLoading: Boolean = false)

/** A suggestion under the box: the text it searches for. */
class SearchSuggestion(val text: String)
