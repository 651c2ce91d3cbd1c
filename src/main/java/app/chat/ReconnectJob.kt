/*
 * A suspend job that picks its work by kind: 0 refreshes the conversation from the network with
 * 30, 1 opens the conversation's backend in the controller's store, and any other value loads
 * older pages with 30. The short constructor uses kind 1.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

class ReconnectJob(
	private val kind: Int,
	private val controller: SyncManager,
	private val conversation: MessageJson,
) : suspend (CoroutineScope) -> Unit {
	constructor(controller: SyncManager, conversation: MessageJson) : this(1, controller, conversation)

	/** The compiled callers' form: the kind, then a null completion last. */
	constructor(kind: Int, controller: SyncManager, conversation: MessageJson, completion: kotlin.coroutines.Continuation<*>?) : this(kind, controller, conversation)

	override suspend fun invoke(scope: CoroutineScope) {
		when (kind) {
			0 -> conversation.refreshFromNetwork(controller, 30)
			1 -> {
				// store.open runs only after awaitReady returns.
				controller.awaitReady()
				controller.store.open(conversation.backend)
			}
			else -> conversation.loadOlderPages(controller, 30)
		}
	}
}
