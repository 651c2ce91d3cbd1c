package app.phonecontrol.actions

import app.chat.SyncManager
import app.model2.HttpMethod
import app.model2.PhoneAsk
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Tells the server that the phone ask [ask] was set aside (POST …/local/phone-asks/decline {sense, matter_id,
 * for_good}): kind 0 for now, kind 1 for good (the bot stops asking for that sense). A failed call keeps the river's
 * mark; the next ask comes again.
 */
class SessionSyncCoroutine(
    private val sync: SyncManager,
    private val ask: PhoneAsk,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            sync.api.requestJson(HttpMethod.POST, "/api/mono/v1/local/phone-asks/decline", body = buildJsonObject {
                put("sense", JsonPrimitive(ask.sense))
                put("matter_id", JsonPrimitive(ask.matterId))
                put("for_good", JsonPrimitive(kind == 1))
            })
        }.onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }
    }
}
