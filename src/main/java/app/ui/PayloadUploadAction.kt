/*
 * Sends a vault request card, draft text and payload bytes to the shop repository. When the
 * repository returns a card, that card is recorded in messages through updateMark.
 */
package app.ui

import ai.pellaro.mono.shop.ShopRepository
import app.chat.MessageJson
import app.shop.VaultRequestCard

/**
 * Uploads a payload to the shop and stores the resulting card.
 */
internal class PayloadUploadAction(
    private val syncManager: app.chat.SyncManager,
    private val messages: MessageJson,
) {
    suspend fun upload(
        card: VaultRequestCard,
        draft: String,
        payload: ByteArray,
        mimeType: String,
    ): VaultRequestCard? {
        val shop: ShopRepository = syncManager.shop
        val result: VaultRequestCard? = shop.uploadVaultItem(card, draft, payload, mimeType)
        // A null result returns null and leaves messages unchanged.
        if (result != null) {
            messages.updateMark(result)
            return result
        }
        return null
    }
}
