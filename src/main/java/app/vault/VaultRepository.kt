package app.vault

import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import app.model2.VaultOffer
import app.files.JsonFileStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Vault state: the key list and counts read from the vault route, the
 * waiting cards and the per-card state checks.
 *
 * One read ([refresh]) loads the keys and counts, and one read ([fetchState])
 * gets the state of a single card. PUT .../vault/{service} edits values,
 * DELETE .../vault/{service} removes an entry and POST .../vault/{service}
 * submits values for an open card.
 *
 * A network error on [refresh] sets [VaultState.offline] and leaves the
 * rest of the state as it is.
 *
 * The last good body is written to the store under "vault" and parsed at
 * startup, so the state is filled before the first network refresh.
 */
class VaultRepository(
    private val client: MonoApiClient,
    private val store: JsonFileStore,
) {
    private val vaultState = MutableStateFlow(
        store.readJsonFile("vault")?.let {
            val(keys, counts) = parseVault(it)
            VaultState(keys = keys, counts = counts)
        } ?: VaultState(),
    )
    private val vaultFlow = vaultState.asStateFlow()

    var refreshJob: Job? = null
    val scope = CoroutineScope(Job() + Dispatchers.IO)

    val vault: StateFlow<VaultState> get() = vaultFlow

    /** Save edited values. Refreshes the list on success, maps errors to a LifecycleDispatcher. */
    suspend fun updateValues(service: String, values: Map<String, String>): LifecycleDispatcher = try {
        client.requestJson(HttpMethod.PUT, "/api/mono/v1/brain/vault/$service", body = valuesBody(values))
        // refresh never throws on a network error; it only sets offline. A saved edit still
        // returns Ready when the follow-up read fails.
        refresh()
        LifecycleDispatcher.Ready
    } catch (e: Exception) {
        e.toStatus()
    }

    /** Create a vault service: posts kind, service, label, slots and values, then refreshes. */
    suspend fun createVault(kind: String, service: String, label: String?, slots: List<VaultSlot>, values: Map<String, String>): LifecycleDispatcher = try {
        client.requestJson(
            HttpMethod.POST,
            "/api/mono/v1/brain/vault",
            body = JsonObject(
                buildMap {
                    put("kind", JsonPrimitive(kind))
                    put("service", JsonPrimitive(service))
                    // A null or blank label is left out of the body.
                    label?.takeIf { it.isNotBlank() }?.let { put("label", JsonPrimitive(it)) }
                    put("slots", JsonArray(slots.map { s -> JsonObject(mapOf("key" to JsonPrimitive(s.key), "label" to JsonPrimitive(s.label), "secret" to JsonPrimitive(s.secret))) }))
                    // valuesBody always puts "values", so the non-null assertion holds.
                    put("values", valuesBody(values)["values"]!!)
                },
            ),
        )
        refresh()
        LifecycleDispatcher.Ready
    } catch (e: Exception) {
        e.toStatus()
    }

    /** Delete a vault service. On success its waiting card is dropped and the vault refreshed. */
    suspend fun deleteCard(service: String): Boolean {
        val ok = runCatching {
            client.requestJson(HttpMethod.DELETE, "/api/mono/v1/brain/vault/$service")
        }.isSuccess
        if (ok) {
            removeCard(service)
            refresh()
        }
        return ok
    }

    /** Drop a per-card state from the waiting list. */
    fun removeCard(service: String) {
        if (service.isBlank()) return
        vaultState.update { vs -> vs.copy(waiting = vs.waiting.filterNot { it.service == service }) }
    }

    /** Submit values for an open vault service. */
    suspend fun updateCardValues(
        service: String,
        values: LinkedHashMap<String, String>,
    ): LifecycleDispatcher = try {
        client.requestJson(HttpMethod.POST, "/api/mono/v1/brain/vault/$service", body = valuesBody(values))
        removeCard(service)
        refresh()
        LifecycleDispatcher.Ready
    } catch (e: Exception) {
        val status = e.toStatus()
        // CARD_NOT_OPEN means the card can no longer take values, so it is dropped even though the
        // submit failed. Other errors keep the card so the user can retry.
        if (status == LifecycleDispatcher.Expired) removeCard(service)
        status
    }

    /** Read the whole vault: keys + counts. */
    suspend fun refresh() {
        val body = runCatching { client.requestJson(HttpMethod.GET, "/api/mono/v1/brain/vault") as JsonObject }
            .getOrNull()
        // A failed read only sets offline. Keys, counts and waiting cards keep their last values.
        if (body == null) {
            vaultState.update { it.copy(offline = true) }
            return
        }
        // The raw body is stored before parsing, so the startup parse reads exactly what this
        // refresh last parsed.
        store.writeJsonFile("vault", body)
        val(parsed, counts) = parseVault(body)
        vaultState.update { vs ->
            // While a delete is pending, its key stays hidden even if the server still lists it, so
            // the row does not reappear before the delete lands.
            val keys = if (vs.pendingDeleteId != null) {
                parsed.filterNot { it.id == vs.pendingDeleteId }
            } else {
                parsed
            }
            vs.copy(keys = keys, counts = counts, offline = false)
        }
    }

    /**
     * Bump the change counter and [refresh], then fetch the state of each
     * waiting card and drop those whose state is known and neither "asked"
     * nor "open". A card with an unknown state is kept.
     */
    suspend fun pruneStale() {
        // changed is bumped before the refresh, so observers see a change even when the refresh
        // goes offline.
        vaultState.update { it.copy(changed = it.changed + 1) }
        refresh()
        // The waiting list is read once here. Cards that removeCard drops during the loop do not
        // change the iteration.
        for(waiting in vaultState.value.waiting) {
            val state = fetchState(waiting.service)
            // A null state (unknown or offline) keeps the card.
            if (state != null && state != "asked" && state != "open") removeCard(waiting.service)
        }
    }

    /**
     * Append an open card as a waiting entry, unless its service is blank or
     * a card for the same service is already waiting.
     */
    fun addCard(offer: VaultOffer, matterId: String) {
        val service = offer.service
        if (service.isBlank()) return
        // The first card for a service wins, and later offers for it are ignored.
        if (vaultState.value.waiting.any { it.service == service }) return
        val site = offer.credId
        val label = offer.label.takeIf { it != site }
        // An offer with no slots still counts as 1. For example, 0 slots gives 1 and 3 slots gives
        // 3.
        val slots = offer.slots.size.coerceAtLeast(1)
        val waiting = VaultWaiting(service = service, credId = site, label = label, matterId = matterId, kind = offer.kind, atMs = offer.atMs, slotsCount = slots, offer = offer)
        vaultState.update { it.copy(waiting = it.waiting + waiting) }
    }

    /** Fetch one cred's state cheaply. `null` = unknown/offline (treated as live). */
    suspend fun fetchState(service: String): String? {
        val body = runCatching {
            client.requestJson(HttpMethod.GET, "/api/mono/v1/brain/vault/$service") as JsonObject
        }.getOrNull() ?: return null
        val state =
            (body["state"] as? JsonPrimitive)
                ?.let { if (it is JsonNull) null else it.content }
        return state
    }

    /** Cancel the refresh job and clear the pending delete state. */
    fun reset() {
        refreshJob?.cancel()
        refreshJob = null
        // deleteFailed is cleared together with the pending delete, so no stale failure remains
        // after a reset.
        vaultState.update { it.copy(pendingDeleteId = null, deleteFailed = false) }
    }

    /** The key taken off the list by [delete], until its delete lands or is undone. */
    private var held: VaultKey? = null

    /**
     * A key's delete with an undo: it leaves the list at once and [pendingDeleteId][VaultState.pendingDeleteId]
     * marks it; the server's DELETE goes after [UNDO_MS] unless [undoDelete] comes first. A failed delete
     * brings it back and sets deleteFailed.
     */
    fun delete(item: VaultKey) {
        if (held == null) refreshJob?.cancel()
        held = item
        vaultState.update { vs -> vs.copy(keys = vs.keys?.filterNot { it.id == item.id }, pendingDeleteId = item.id, deleteFailed = false) }
        refreshJob = scope.launch {
            delay(UNDO_MS)
            val ok = deleteCard(item.service)
            if (held === item) held = null
            vaultState.update { it.copy(pendingDeleteId = it.pendingDeleteId.takeUnless { id -> id == item.id }, deleteFailed = !ok) }
            if (!ok) refresh()
        }
    }

    /** Undo of [delete]: the delete never goes, and the key is back in the list. */
    fun undoDelete() {
        val item = held
        reset()
        held = null
        val keys = vaultState.value.keys
        if (item != null && keys != null && keys.none { it.id == item.id }) {
            vaultState.value = vaultState.value.copy(keys = keys + item)
        }
    }

    fun cardsForService(matterId: String): List<VaultWaiting> = vaultState.value.filterRecentWaiting(System.currentTimeMillis()).filter { it.matterId == matterId }

    private fun Exception.toStatus(): LifecycleDispatcher = when (this) {
        is ApiError -> when (code) {
            "VALUES_INVALID" -> LifecycleDispatcher.Invalid
            "CARDS_GO_TO_THE_WALLET" -> LifecycleDispatcher.CardNumber
            "CARD_NOT_OPEN" -> LifecycleDispatcher.Expired
            else -> if (status == 0) LifecycleDispatcher.Offline else LifecycleDispatcher.Failed
        }

        else -> LifecycleDispatcher.Failed
    }


    companion object {
        /** How long a delete waits for its undo. */
        const val UNDO_MS = 4000L

        /** Parse the vault pull into `(keys, counts)`. */
        fun parseVault(body: JsonObject): Pair<List<VaultKey>, Map<String, Int>> {
            val keys = (body["keys"] as? JsonArray)?.mapNotNull { (it as? JsonObject)?.let { parseKey(it) } } ?: emptyList()
            val counts = (body["counts"] as? JsonObject)?.mapNotNull { (k, v) ->
                (v as? JsonPrimitive)?.intOrNull?.let { k to it.toInt() }
            }?.toMap() ?: emptyMap()
            return keys to counts
        }

        private fun parseKey(c: JsonObject): VaultKey? {
            // An entry without cred_id has no site and is skipped.
            val site = (c["cred_id"] as? JsonPrimitive).stringOrNull() ?: return null
            val siteTitle = (c["service"] as? JsonPrimitive).stringOrNull() ?: ""
            // A label that is empty or equal to the service name is dropped.
            val label = (c["label"] as? JsonPrimitive).stringOrNull().takeIf { s -> !s.isNullOrEmpty() && s != siteTitle }
            val shown = (c["shown"] as? JsonObject)?.mapNotNull { (k, v) ->
                (v as? JsonPrimitive).stringOrNull()?.let { k to it }
            }?.toMap() ?: emptyMap()
            val kind = (c["kind"] as? JsonPrimitive).stringOrNull() ?: "other"
            val slots = (c["slots"] as? JsonArray)?.mapNotNull { (it as? JsonObject)?.let { VaultSlot.parseSlot(it) } } ?: emptyList()
            // A missing state defaults to "ready", and a missing kind (216) defaults to "other".
            val state = (c["state"] as? JsonPrimitive).stringOrNull() ?: "ready"
            val filledMs = (c["filled_ms"] as? JsonPrimitive)?.longOrNull
            val usedMs = (c["used_ms"] as? JsonPrimitive)?.longOrNull
            val msource = c["source"] as? JsonObject
            val matterId = (msource?.get("matter_id") as? JsonPrimitive).stringOrNull()
            return VaultKey(id = site, kind = kind, service = siteTitle, label = label, slots = slots, shown = shown, state = state, filledMs = filledMs, usedMs = usedMs, sourceMatter = matterId)
        }

        /**
         * Same JsonNull check, so a JSON null never becomes the text "null".
         */
        private fun JsonPrimitive?.stringOrNull(): String? = if (this == null || this is JsonNull) null else content

        // Builds `{"values": {key: value}}` with each value as a JSON string.
        private fun valuesBody(values: Map<String, String>): JsonObject = JsonObject(mapOf("values" to JsonObject(values.mapValues { JsonPrimitive(it.value) })))
    }
}
