/*
 * Runs one check by caseIndex: case 0 starts owner when a Boolean state is true, and other cases
 * refresh its connections.
 */
package app.actions2

import androidx.compose.runtime.MutableState
import app.connection.ConnectionsState
import app.chat.SyncManager

class StateWatcherCoroutine(
  private val owner: SyncManager,
  private val stateFlow: MutableState<*>,
  private val caseIndex: Int,
) {
  suspend fun invoke() {
    when (caseIndex) {
      0 -> {
        if (stateFlow.value as Boolean) owner.start()
      }

      else -> {
        // Only a null list triggers a refresh; an empty list does not.
        if ((stateFlow.value as ConnectionsState).connections == null) {
          owner.connectionRepository.refreshConnections()
        }
      }
    }
  }
}
