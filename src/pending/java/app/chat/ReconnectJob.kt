package app.chat

import kotlinx.coroutines.CoroutineScope

class ReconnectJob(
	private val kind: Int,
	private val controller: ChatController,
	private val conversation: Conversation,
) : suspend (CoroutineScope) -> Unit {
	/**
	 * This constructor always uses kind 1, which waits for readiness before opening.
	 */
	constructor(controller: ChatController, conversation: Conversation) : this(1, controller, conversation)

	override suspend fun invoke(scope: CoroutineScope) {
		when (kind) {
			// Kinds 0 and 2 both pass 30.
			0 -> conversation.refresh(controller, 30)
			1 -> {
				controller.awaitReady()
				controller.store.open(conversation.id)
			}
			else -> conversation.loadMore(controller, 30)
		}
	}
}
