package app.actions3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Refreshes the overview for the value currently held in [state]. */
class LoadMailboxesAction(private val repository: CommsRepository, private val state: MutableState<String>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The value is read at call time, so the current selection is refreshed.
        repository.refreshOverview(state.value)
    }
}

/** Refreshes the overview for "all" unless the UI state is already loaded. */
class LoadAllMailboxesAction(private val repository: CommsRepository, private val uiState: MutableState<UiState>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // This action only reads loaded and never sets it.
        if (!uiState.value.loaded) {
            repository.refreshOverview("all")
        }
    }
}
