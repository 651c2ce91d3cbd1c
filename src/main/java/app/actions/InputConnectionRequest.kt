package app.actions

import app.actions2.MonoApi
import app.chat.CollectorLambda
import app.actions3.CommsRepository
import app.actions3.LiveCall
import app.actions3.LiveCallsState
import app.actions3.LiveLine
import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

/**
 * The phone calls Mono is on now ([state]): fetched by [sync], one found by [lookup], sent to your phone by [process],
 * and listened to by [listen], which reads the call's talk stream.
 */
class InputConnectionRequest(private val api: MonoApiClient) {
    val state = MutableStateFlow(LiveCallsState())

    /** One read of the calls or one transfer at a time, each written before the next goes out: a list read before a transfer isn't written over it. */
    private val syncing = Mutex()

    /** Fetches the live calls (GET …/comms/live); a failure keeps what was there. */
    suspend fun sync() = syncing.withLock {
        val json = try {
            api.requestJson(HttpMethod.GET, "${CommsRepository.COMMS}/live") as? JsonObject
        } catch (e: ApiError) {
            null
        } ?: return@withLock
        val fetched = (json["calls"] as? JsonArray).orEmpty().mapNotNull { e ->
            val o = e as? JsonObject ?: return@mapNotNull null
            fun s(key: String) = (o[key] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }
            val call = LiveCall(
                talkId = s("talk_id") ?: return@mapNotNull null,
                matterId = s("matter_id"),
                name = s("name") ?: "",
                sinceMs = (o["since_ms"] as? JsonPrimitive)?.longOrNull,
                goingToYourPhone = (o["to_your_phone"] as? JsonPrimitive)?.booleanOrNull ?: false,
            )
            call to (s("state") ?: "talking")
        }
        state.update { LiveCallsState(fetched.map { it.first }, it.states + fetched.associate { (call, st) -> call.talkId to st }) }
    }

    /** The state of the live call on [matter] ("talking", "transferred" or "ended"); null when Mono is on no call for it. */
    fun stateOf(matter: app.model.Matter): String? =
        state.value.calls.firstOrNull { it.matterId == matter.matterId }?.let { state.value.states[it.talkId] ?: "talking" }

    /** Live call [key] (a talk id), syncing once when it isn't known; null when it isn't live. */
    suspend fun lookup(key: String): LiveCall? {
        state.value.calls.firstOrNull { it.talkId == key }?.let { return it }
        sync()
        return state.value.calls.firstOrNull { it.talkId == key }
    }

    /** Sends live call [key] to your phone (POST …/comms/live/{key}/transfer): null when it went, else the server's code. */
    suspend fun process(key: String): String? = syncing.withLock { try {
        api.requestJson(HttpMethod.POST, "${CommsRepository.COMMS}/live/$key/transfer")
        state.update { LiveCallsState.withStates(it, it.states + (key to "transferred")) }
        null
    } catch (e: ApiError) {
        e.code
    } }

    /**
     * The live lines of call [talkId] as its talk stream tells them: none at first, then the whole list again after each transcript update. A line whose item id is
     * known takes the new text and finality and keeps who said it; a new one is added when it has text (one without an item id gets its
     * own). The call's end ("ended" or "dropped") marks it ended in [state]; a transferred call stays transferred.
     */
    fun listen(talkId: String, talks: MonoApi): Flow<List<LiveLine>> = flow {
        val lines = ArrayList<LiveLine>()
        // Each event goes through the first commit's collector (app.chat.CollectorLambda case 2).
        val collector = CollectorLambda(lines, this, this@InputConnectionRequest, talkId, 2)
        // The empty list first: the call is being listened to before anyone speaks.
        emit(lines.toList())
        talks.streamTalk(0, talkId).collect { item -> collector.emit(item.event) }
    }
}
