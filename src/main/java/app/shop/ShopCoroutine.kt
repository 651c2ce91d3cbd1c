package app.shop

import app.chat.SyncManager

/**
 * Resumes the shop when [resumed] is true and pauses it otherwise, then runs
 * the messaging sync step. The Boolean result of the shop call is not used.
 */
suspend fun setShopResumed(sync: SyncManager, shopId: String, resumed: Boolean) {
    if (resumed) sync.shop.resumeShop(shopId) else sync.shop.pauseShop(shopId)
    // Runs after either the resume or the pause call completes, whichever branch was taken.
    sync.messaging.v()
}

/**
 * Pauses or resumes one followed account, identified by its id.
 */
suspend fun setFollowPaused(sync: SyncManager, accountId: String, paused: Boolean) {
    sync.analytics.setPaused(accountId, paused)
}
