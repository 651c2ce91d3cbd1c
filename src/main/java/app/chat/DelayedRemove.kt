/*
 * Launches delayed or tracked work on a FeedRepository's scope, storing hide, retry and load jobs
 * by uid until each removes itself.
 */
package app.chat

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun FeedRepository.hidePendingLater(uid: String) {
    hideJobs[uid] = scope.launch {
        delay(4_000)
        hideJobs.remove(uid)
        state.value = state.value.copy(pending = state.value.pending - uid)
    }
}

fun FeedRepository.retryLater(uid: String) {
    retryJobs[uid] = scope.launch {
        delay(4_000)
        retryJobs.remove(uid)
        retry(uid)
    }
}

/**
 * Stores the job only while active, since a completed load has already removed its entry.
 */
fun FeedRepository.loadTracked(uid: String) {
    scope.launch {
        try {
            load(uid)
        } finally {
            loadJobs.remove(uid)
        }
    }.let { if (it.isActive) loadJobs[uid] = it }
}

fun FeedRepository.forgetPending(uid: String) {
    scope.launch {
        delay(12_000)
        forget(uid)
    }
}
