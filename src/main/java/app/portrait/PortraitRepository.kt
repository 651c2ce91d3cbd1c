/*
 * Keeps the monthly portraits from a JSON API: the list goes into a state flow, and each parsed
 * portrait goes into an in-memory cache. A delete is made durable by writing the month id to
 * shared preferences before the request is sent. fetchPortraits sends that stored delete again
 * when the state holds none, and leaves the pending month out of every list it publishes.
 * deleteKept and cancelPending share syncJob, so a new delete cancels the job before it. rewrite
 * posts a review, then refetches the portrait and the list before raising the state version.
 */
package app.portrait

import android.content.Context
import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import java.util.Locale

class PortraitRepository(
    context: Context,
    private val api: MonoApiClient,
) {
    private val prefs = context.applicationContext
        .getSharedPreferences("mono.portraits", Context.MODE_PRIVATE)

    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope, so later deletes can
     * still be launched.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Holds the last portrait parsed for each month, so fetchPortrait can fall back to it when a
     * request or parse fails.
     */
    private val cache = LinkedHashMap<String, Portrait>()
    /**
     * Accepts four digits, a dash and a month from 01 to 12, so a month of 00 or 13, or a
     * one-digit month, is rejected.
     */
    private val monthPattern = Regex("^\\d{4}-(0[1-9]|1[0-2])$")
    private var syncJob: Job? = null

    private val _state = MutableStateFlow(PortraitState())
    val state = _state.asStateFlow()

    /**
     * Takes the pending id from the state, or else from preferences, and does nothing if neither
     * has one. The launched job is not stored in syncJob, so cancelPending does not stop it.
     */
    fun retryDelete() {
        syncJob?.cancel()
        syncJob = null
        val id = _state.value.pendingDelete
            ?: prefs.getString(KEY_PENDING_DELETE, null)
            ?: return
        _state.value = _state.value.copy(pendingDelete = null)
        cache.remove(id)
        scope.launch {
            // The preference is removed only if it still holds this id, because a deleteKept made
            // meanwhile may have replaced it.
            if (delete(id) && prefs.getString(KEY_PENDING_DELETE, null) == id) {
                prefs.edit().remove(KEY_PENDING_DELETE).apply()
            }
            // If the delete failed, the preference still holds the id while the state's
            // pendingDelete is null, so this fetch sends the delete once more before loading the
            // list.
            fetchPortraits()
        }
    }

    /** Stops a delete that is on its way. */
    fun cancelPending() {
        syncJob?.cancel()
        syncJob = null
    }

    /**
     * Deletes the month [id] so that it stays deleted: it leaves the list at once and is kept (in the state and on
     * the device) as the pending delete until the server confirms it. A delete that fails stays pending:
     * [retryDelete] sends it again, and so does the next [fetchPortraits] after a restart.
     */
    fun deleteKept(id: String) {
        // A month still waiting for the server's confirmation loses its job and its kept id here, so it is sent again first.
        val earlier = (_state.value.pendingDelete ?: prefs.getString(KEY_PENDING_DELETE, null))?.takeIf { it != id }
        cancelPending()
        // Written before any request, so the id survives if the process dies before the server
        // answers.
        prefs.edit().putString(KEY_PENDING_DELETE, id).apply()
        _state.value = _state.value.copy(portraits = _state.value.portraits.filter { it.month != id }, pendingDelete = id)
        cache.remove(id)
        // The result of the earlier delete is not checked; only a confirmed delete of id clears
        // the stored key and the state.
        syncJob = scope.launch {
            if (earlier != null) delete(earlier)
            if (delete(id)) {
                prefs.edit().remove(KEY_PENDING_DELETE).apply()
                _state.value = _state.value.copy(pendingDelete = null)
            }
        }
    }

    suspend fun fetchPortraits() {
        // A delete that was persisted but never confirmed by the server is retried first.
        val pending = prefs.getString(KEY_PENDING_DELETE, null)
        // When the state already holds a pending delete, its own job sends it, so this path is
        // skipped.
        if (_state.value.pendingDelete == null && pending != null) {
            if (delete(pending) && prefs.getString(KEY_PENDING_DELETE, null) == pending) prefs.edit().remove(KEY_PENDING_DELETE).apply()
        }

        // A failed request or a reply that is not an object returns early and leaves the state
        // unchanged.
        val raw = try {
            api.requestJson(HttpMethod.GET, "/api/mono/v1/brain/portraits") as? JsonObject
        } catch (_: Throwable) {
            null
        } ?: return
        val excluded = _state.value.pendingDelete ?: prefs.getString(KEY_PENDING_DELETE, null)
        // Entries that are not objects, or have a missing or badly formed month, are dropped. A
        // missing first_line or written_at becomes empty, and a missing short becomes false.
        val portraits = (raw["portraits"] as? JsonArray)?.mapNotNull { item ->
            val entry = item as? JsonObject ?: return@mapNotNull null
            val month = (entry["month"] as? JsonPrimitive)?.contentOrNull
                ?: return@mapNotNull null
            if (!monthPattern.matches(month)) return@mapNotNull null
            PortraitSummary(
                month,
                (entry["first_line"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                (entry["short"] as? JsonPrimitive)?.booleanOrNull ?: false,
                (entry["written_at"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
            )
        }?.filterNot { it.month == excluded }
        val next = raw["next"] as? JsonObject
        // A missing portraits array publishes an empty list. Without a next object, both cursor
        // fields become null.
        _state.value = _state.value.copy(
            portraits = portraits.orEmpty(),
            cursorMonth = (next?.get("month") as? JsonPrimitive)?.contentOrNull,
            cursorOn = (next?.get("on") as? JsonPrimitive)?.contentOrNull,
        )
    }

    /**
     * Returns the fresh portrait and caches it. If the request or parse fails, it returns the
     * cached one, or null if none is cached.
     */
    suspend fun fetchPortrait(month: String): Portrait? {
        val raw = try {
            api.requestJson(HttpMethod.GET, "/api/mono/v1/brain/portraits/$month") as? JsonObject
        } catch (_: Throwable) {
            null
        }
        val parsed = raw?.let(::parsePortrait)
        if (parsed != null) cache[month] = parsed
        return parsed ?: cache[month]
    }

    /**
     * The note is sent only for Correct and is cut to 500 characters. Accept-Language falls back
     * to "en" when the default locale gives a blank tag.
     */
    suspend fun rewrite(id: String, outcome: ReviewOutcome, note: String): Boolean {
        val raw = try {
            api.requestJson(
                HttpMethod.POST,
                "/api/mono/v1/portraits/$id/rewrite",
                body = JsonObject(buildMap {
                    put("how", JsonPrimitive(outcome.label))
                    if (outcome == ReviewOutcome.Correct) {
                        put("note", JsonPrimitive(note.take(500)))
                    }
                }),
                headers = mapOf("Accept-Language" to Locale.getDefault().toLanguageTag().ifBlank { "en" }),
            ) as? JsonObject
        } catch (_: Throwable) {
            return false
        }

        // Only a written value of exactly true counts as success. Anything else returns false
        // without refreshing.
        val written = (raw?.get("written") as? JsonPrimitive)?.booleanOrNull == true
        if (!written) return false
        fetchPortrait(id)
        fetchPortraits()
        // Raised after both refetches, so observers see a change even when the list content comes
        // back equal.
        _state.value = _state.value.copy(version = _state.value.version + 1)
        return true
    }

    /**
     * A 404 counts as success because the month is already gone. Any other failure returns false,
     * so the delete stays pending.
     */
    suspend fun delete(id: String): Boolean {
        return try {
            api.requestJson(HttpMethod.DELETE, "/api/mono/v1/brain/portraits/$id")
            true
        } catch (e: ApiError) {
            e.status == 404
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Returns the url from the reply, or null when the request fails or the reply has no url.
     */
    suspend fun share(id: String, names: Boolean): String? {
        val raw = try {
            api.requestJson(
                HttpMethod.POST,
                "/api/mono/v1/brain/portraits/$id/share",
                body = JsonObject(mapOf("names" to JsonPrimitive(names))),
            ) as? JsonObject
        } catch (_: Throwable) {
            null
        } ?: return null
        return (raw["url"] as? JsonPrimitive)?.contentOrNull
    }

    /**
     * Returns null when the month is missing or invalid. An empty shared_opening becomes null, ink
     * entries without a day are dropped, and a missing n becomes 0.
     */
    private fun parsePortrait(raw: JsonObject): Portrait? {
        val month = (raw["month"] as? JsonPrimitive)?.contentOrNull
            ?: return null
        if (!monthPattern.matches(month)) return null

        val sections = raw["sections"] as? JsonObject
        return Portrait(
            month = month,
            firstLine = (raw["first_line"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
            isShort = (raw["short"] as? JsonPrimitive)?.booleanOrNull ?: false,
            opening = (raw["opening"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
            sharedOpening = (raw["shared_opening"] as? JsonPrimitive)
                ?.contentOrNull
                ?.ifEmpty { null },
            threads = PortraitTextParser.readStringList("threads", sections),
            people = PortraitTextParser.readStringList("people", sections),
            places = PortraitTextParser.readStringList("places", sections),
            done = PortraitTextParser.readStringList("done", sections),
            moments = PortraitTextParser.readStringList("moments", sections),
            signed = (raw["signed"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
            ink = (raw["ink"] as? JsonArray)?.mapNotNull ink@{ element ->
                val day = element as? JsonObject ?: return@ink null
                PortraitInk(
                    (day["day"] as? JsonPrimitive)?.contentOrNull ?: return@ink null,
                    (day["n"] as? JsonPrimitive)?.intOrNull ?: 0,
                )
            }.orEmpty(),
        )
    }

    companion object {
        private const val KEY_PENDING_DELETE = "pending_delete"
    }
}
