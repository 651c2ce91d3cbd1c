package app.chat

import app.model2.FeedItem
import app.model2.FlowWrapper
import app.model2.HttpMethod
import kotlinx.coroutines.flow.Flow

/**
 * The account's live event stream (…/events, server-sent events whose ids are the cursor), each event as the change it
 * tells of (the first commit's parser, app.actions3.EventDispatcher kind 1, through FlowWrapper mode 0: an event the
 * app has nothing to do with is OtherState); app.dispatch.MonoCoroutine kind 7 reads it while the app is in front, from
 * the cursor kept for this session, with a backoff that grows with each failure (up to 30 s), and CollectorLambda
 * case 0 keeps the cursor and batches the changes for [SyncManager.handleChanges] (ResumableTask kind 18).
 */
class LiveEvents(private val sync: SyncManager) {

    /** The events after [cursor] of [account]'s stream (the session's own: the server knows whose it is by the token), each as its seq and the change it tells of. */
    @Suppress("UNCHECKED_CAST")
    fun since(cursor: Int, account: String): Flow<FeedItem> =
        FlowWrapper(sync.api.requestFlow(HttpMethod.GET, "/api/mono/v1/events", mapOf("after" to cursor.toString())), 0) as Flow<FeedItem>
}
