/*
 * Polls a page's follow every two seconds, at most 15 times, stopping once the fetch returns
 * nothing or running is null.
 */
package app.chat

import kotlinx.coroutines.delay

suspend fun pageRetryJob(
    store: FollowRepository,
    pageKey: String,
    ownerKey: String,
) {
    try {
        var attempts = 0
        while (attempts < 15) {
            delay(2_000)
            val s = store.fetchFollow(pageKey)
            if (s?.running == null) return
            attempts++
        }
    } finally {
        // Runs on return, exhausted attempts, exception or cancellation.
        store.retryJobs.remove(pageKey)
        store.state.value = store.state.value.copy(pressed = store.state.value.pressed - pageKey)
        store.refreshFollows(ownerKey)
    }
}
