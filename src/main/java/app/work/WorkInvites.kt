package app.work

import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Works invites (SyncManager.eventLog): an invite link's code (`…/mono/i/<code>`) claimed for the signed-in account.
 * POST …/works/invites/{code}/claim → {claimed, by?{name, author_id}}; a refusal's error code is the reason.
 */
class WorkInvites(private val api: MonoApiClient) {
    /** The claim's outcome, or null when the server could not be asked (the code stays for a later try). */
    suspend fun fetchWork(code: String): WorksClaim? {
        val json = try {
            api.requestJson(HttpMethod.POST, "/api/mono/v1/works/invites/$code/claim", body = JsonObject(emptyMap())) as? JsonObject
        } catch (e: ApiError) {
            if (e.status in 400..499 && e.status != 401) return WorksClaim(false, ClaimReason(e.code), null)
            return null
        } catch (e: java.io.IOException) {
            return null
        } ?: return null
        val claimed = (json["claimed"] as? JsonPrimitive)?.contentOrNull == "true"
        val by = (json["by"] as? JsonObject)?.let { o ->
            val id = (o["author_id"] as? JsonPrimitive)?.contentOrNull ?: return@let null
            WorksAuthor((o["name"] as? JsonPrimitive)?.contentOrNull ?: "", id)
        }
        return WorksClaim(claimed, null, by)
    }
}
