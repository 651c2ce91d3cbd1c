package app.ui

import app.chat.MessageJson
import app.shop.ListingState

/**
 * A river shop card's action (publish, decline, confirm, …): sent through the shop, and the answered card replaces
 * the old one on the river's lines.
 */
internal class PurchaseJob(
    private val syncManager: app.chat.SyncManager,
    private val messages: MessageJson,
) {
    suspend fun act(card: ListingState, action: String, editedText: String?, editedSubject: String?): ListingState? {
        val result = syncManager.shop.performCardAction(card, action, editedText = editedText, editedSubject = editedSubject)
        // A null result leaves the river as it was.
        if (result != null) messages.updateMark(result)
        return result
    }
}
