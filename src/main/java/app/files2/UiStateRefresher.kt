package app.files2

import androidx.compose.runtime.State
import app.chat.SyncManager
import app.work.WorksDeskState

/**
 * Mode 0 refreshes the file lists while [UiState.loaded] is false; any other mode refreshes
 * the works while [WorksDeskState.home] is missing.
 */
class UiStateRefresher(
    private val controller: SyncManager,
    private val stateFlow: State<Any?>,
    private val mode: Int,
) {
    suspend fun run() {
        when (mode) {
            0 -> {
                // Mode 0 requires a UiState, or the cast throws.
                val state = stateFlow.value as UiState
                // Once loaded is true, later runs do nothing.
                if (!state.loaded) {
                    controller.cacheConfig.refreshLists()
                }
            }
            else -> {
                // Other modes require a WorksDeskState.
                val state = stateFlow.value as WorksDeskState
                if (state.home == null) {
                    controller.eventLog.refresh()
                }
            }
        }
    }
}
