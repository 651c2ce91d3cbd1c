/*
 * Strikes or unstrikes a matter by key, then refreshes; a failed strike also removes and cancels
 * its claim.
 */
package app.chat

suspend fun delayedStrike(owner: SyncManager, key: String) {
    runCatching { owner.authTokenStore.strikeMatter(key) }
        .onFailure { owner.claimsById.remove(key)?.cancel() }
    owner.refresh()
}

suspend fun delayedUnstrike(owner: SyncManager, key: String) {
    runCatching { owner.authTokenStore.unstrikeMatter(key) }
    owner.refresh()
}
