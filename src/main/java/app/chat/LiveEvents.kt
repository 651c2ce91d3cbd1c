package app.chat

import app.model2.Book
import app.model2.ChatState
import app.model2.ConversationState
import app.model2.FeedItem
import app.model2.HandledState
import app.model2.HttpMethod
import app.model2.MacPresenceEvent
import app.model2.MattersAsk
import app.model2.OtherState
import app.model2.ResyncState
import app.model2.SseEvent
import app.model2.WakeDone
import app.model2.WakeStarted
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.longOrNull

/**
 * The account's live event stream (…/events, server-sent events whose ids are the cursor), each event as the change it
 * tells of; app.dispatch.MonoCoroutine kind 7 reads it while the app is in front, from the cursor kept for this
 * session, with a backoff that grows with each failure (up to 30 s), and CollectorLambda case 0 keeps the cursor and
 * batches the changes for [SyncManager.handleChanges] (ResumableTask kind 18).
 */
class LiveEvents(private val sync: SyncManager) {

    /** The events after [cursor] of [account]'s stream (the session's own: the server knows whose it is by the token), each as its seq and the change it tells of. */
    @Suppress("UNCHECKED_CAST")
    fun since(cursor: Int, account: String): Flow<FeedItem> =
        (sync.api.requestFlow(HttpMethod.GET, "/api/mono/v1/events", mapOf("after" to cursor.toString())) as Flow<SseEvent>)
            .map { event -> FeedItem(event.id?.toIntOrNull(), changeFor(event)) }

    /** What an event tells of; one the app has nothing to do with is [OtherState]. */
    fun changeFor(event: SseEvent): ChatState {
        val data = event.parseData() ?: JsonObject(emptyMap())
        fun str(key: String) = (data[key] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content?.takeIf { it.isNotEmpty() }
        return when (event.event) {
            "conversation", "group", "run", "reaction" -> ConversationState.instance
            "matter", "step", "stuck", "last_step", "follow" -> MattersAsk.INSTANCE
            "wake_started" -> {
                val followId = str("follow_id")
                val runId = str("run_id")
                if (followId == null || runId == null) OtherState.INSTANCE else WakeStarted(str("bot") ?: "mono", followId, runId, str("kind"))
            }
            "wake_done" -> {
                val followId = str("follow_id")
                val runId = str("run_id")
                if (followId == null || runId == null) OtherState.INSTANCE
                else WakeDone(str("bot") ?: "mono", followId, runId, (data["ok"] as? JsonPrimitive)?.booleanOrNull ?: true, str("reason"))
            }
            "handled" -> {
                val ids = (data["ids"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.takeUnless { p -> p is JsonNull }?.content?.takeIf { s -> s.isNotEmpty() } }.orEmpty()
                if (ids.isEmpty()) OtherState.INSTANCE else HandledState(ids)
            }
            "resync" -> ResyncState.INSTANCE
            // An agent asks for the book (as app.actions3.EventDispatcher tells it): the agents and their asks are read again.
            "agent.ask" -> app.model2.AgentAskState.instance
            "brain.ops" -> Book(str("device_id"))
            // A Mac woke, slept or took up work: only its id is required; online and working default to false.
            "mac_presence" -> str("device_id")?.let { id ->
                fun flag(key: String) = (data[key] as? JsonPrimitive)?.booleanOrNull ?: false
                MacPresenceEvent(id, str("name") ?: "Mac", flag("online"), str("browser"), flag("working"), (data["last_seen_ms"] as? JsonPrimitive)?.longOrNull)
            } ?: OtherState.INSTANCE
            "call.live" -> {
                val talkId = str("talk_id")
                val state = str("state")
                if (talkId == null || state == null) OtherState.INSTANCE else app.model2.CallLive(talkId, str("matter_id"), state)
            }
            else -> OtherState.INSTANCE
        }
    }
}
