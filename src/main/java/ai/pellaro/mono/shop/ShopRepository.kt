/*
 * Keeps the client's view of shops, listing cards, outbound rules, share ledgers, kind packs and
 * the front-desk rotate-undo offer in StateFlows, and fills them through HTTP calls on
 * MonoApiClient. Reads generally fall back to what is already held when the request fails, while
 * writes merge the server's reply into the matching flow, several of them sending a fresh
 * Idempotency-Key. Every card write funnels through mergeCards, which decides per card name
 * whether the incoming copy replaces the held one. Kind packs are seeded once from the JSON file
 * store at construction and later refreshed with an ETag, and each new body is written back to
 * that store.
 */
package ai.pellaro.mono.shop

import app.model2.ApiError
import app.model2.HttpMethod
import app.model2.MonoApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import app.shop.AttachRepOutcome
import app.shop.CardParser
import app.shop.HomeConfigParser
import app.shop.ShopConfigReader
import app.shop.ShopSnapshotParser
import app.shop.ShopDeskSummary
import app.shop.KindPacksSnapshot
import app.shop.OutboundBlockCard
import app.shop.OutboundRule
import app.shop.PromptRules
import app.shop.RotateUndoState
import app.shop.ShareLedgerEntry
import app.shop.ShareLedgerResponse
import app.shop.ListingState
import app.shop.ShopConfirmCard
import app.shop.ShopGuard
import app.shop.ShopReadModel
import app.shop.VaultRequestCard
import signals.ShopSignals
import app.files.JsonFileStore
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads the file store once during construction for cached kind packs; afterwards only
 * refreshKindPacks writes to it.
 */
class ShopRepository(
    internal val api: MonoApiClient,
    private val store: JsonFileStore,
) {
    /**
     * Assigned in init because its start value depends on the cache file; packs and etag are
     * declared after init so they read the assigned flow.
     */
    private val packsState: MutableStateFlow<KindPacksSnapshot>

    init {
        val cached = store.readJsonFile("shop_kind_packs")
        if (cached == null) {
            packsState = MutableStateFlow(KindPacksSnapshot.DEFAULT)
        } else {
            // JsonNull is itself a JsonPrimitive whose content is the text "null", so it is
            // filtered out first and a missing or null "_etag" yields a null ETag.
            val etagValue = (cached["_etag"] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content
            // The whole cached object, including its "_etag" key, is handed to the parser together
            // with the extracted ETag.
            packsState = MutableStateFlow(HomeConfigParser.parse(etagValue, cached))
        }
    }

    val packs: StateFlow<KindPacksSnapshot> = packsState.asStateFlow()

    /**
     * Each write here replaces the whole map with one entry swapped, so collectors see a new map
     * value.
     */
    internal val shopsState = MutableStateFlow<Map<String, ShopReadModel>>(emptyMap())
    val shops: StateFlow<Map<String, ShopReadModel>> = shopsState.asStateFlow()
    /**
     * Keyed by card name; only mergeCards writes it, and storeCard goes through mergeCards.
     */
    private val cardsState = MutableStateFlow<Map<String, ListingState>>(emptyMap())
    val cards: StateFlow<Map<String, ListingState>> = cardsState.asStateFlow()
    private val rulesState = MutableStateFlow<List<OutboundRule>>(emptyList())
    val outboundRules: StateFlow<List<OutboundRule>> = rulesState.asStateFlow()
    private val ledgerState = MutableStateFlow<Map<String, ShareLedgerResponse>>(emptyMap())
    val shareLedgers: StateFlow<Map<String, ShareLedgerResponse>> = ledgerState.asStateFlow()
    /**
     * Holds at most one offer at a time: set by rotateDeskToken and cleared by undoDeskRotate,
     * dismissDeskUndo or through job.
     */
    private val undoState = MutableStateFlow<RotateUndoState?>(null)
    val rotateUndo: StateFlow<RotateUndoState?> = undoState.asStateFlow()

    /** The rotate-undo offer, which app.chat.SettingsAction kind 7 clears (its `shop.job`; lead by its one nullable state). */
    val job: MutableStateFlow<RotateUndoState?> get() = undoState

    /**
     * Starts from the cached snapshot's ETag. refreshKindPacks replaces it with the reply's ETag,
     * even a null one, when a new body arrives; otherwise it changes only to a non-blank ETag.
     */
    var etag: String? = packsState.value.etag
        private set

    /**
     * The shop that refreshKindPacks last completed a request for; a repeat call for that same
     * shop skips the network.
     */
    var lastShopId: String? = null

    /**
     * Request paths of card actions under way. It is a concurrent set because callers may run on
     * several threads.
     */
    private val inFlightCards = ConcurrentHashMap.newKeySet<String>()
    /**
     * Maps path, card version and body hash to the key sent, so repeating the same action with the
     * same edits on the same version reuses one key.
     */
    private val idempotencyKeys = ConcurrentHashMap<String, String>()

    fun storeCard(card: ListingState) {
        mergeCards(listOf(card))
    }

    fun mergeCards(incoming: List<ListingState>) {
        if (incoming.isEmpty()) return
        // update reruns the lambda if another writer changed the map meanwhile, so each merge
        // applies to the latest map.
        cardsState.update { current ->
            val merged = current.toMutableMap()
            incoming.forEach { candidate ->
                val existing = merged[candidate.name]
                if (existing == null) {
                    merged[candidate.name] = candidate
                    return@forEach
                }
                // A confirm card the server has made non-editable is not replaced by an editable
                // copy, whatever its version.
                if (existing is ShopConfirmCard && !existing.isEditable && candidate.isEditable) return@forEach
                // Lower versions are dropped, while an equal version replaces. For example, held
                // version 3 and incoming 3 overwrites, but incoming 2 is ignored; this is how
                // local copies with a new errorNotice get stored.
                if (candidate.version < existing.version) return@forEach
                merged[candidate.name] = candidate
            }
            merged
        }
    }

    /**
     * Returns the card after the action. A refusal made locally returns the given or fresher
     * cached card, while a concurrent action on the same path, a mismatched reply or an unhandled
     * API error gives null.
     */
    @Suppress("NestedBlockDepth")
    suspend fun performCardAction(
        card: ListingState,
        action: String,
        source: String = "owner_phone",
        editedText: String? = null,
        editedSubject: String? = null,
    ): ListingState? {
        // These two actions on a block card are not sent from here; the card comes back unchanged.
        if (card is OutboundBlockCard && action in setOf("send_anyway", "always")) return card
        // From the watch, only actions PromptRules marks as auto-answer and lists among the card's
        // options may be sent.
        if (source == "owner_watch" &&
            (!PromptRules.isAutoAnswer(card.id, action) || action !in PromptRules.optionsFor(card))
        ) {
            return card
        }
        val fresh = cardsState.value[card.name]
        // The caller's copy is stale when the held card has a higher version or another status;
        // the held one is returned so the view redraws, with no request.
        if (fresh != null && (fresh.version > card.version || fresh.status != card.status)) return fresh
        if (card.isBusy) return card
        if (card is ShopConfirmCard) {
            // A confirm card past its expiry is not acted on; a null expiry means no deadline.
            val expiresAt = card.expiresAtMillis()
            if (expiresAt != null && expiresAt <= System.currentTimeMillis()) return card
        }

        val shopId = card.shopRef
        val path = if (!shopId.isNullOrBlank()) "/api/mono/v1/shops/$shopId/cards/${card.name}/act"
        else "/api/mono/v1/cards/${card.name}/act"
        // edited_text goes both at top level and inside payload; payload is added only when some
        // edit is given.
        val body = buildJsonObject {
            put("action", action)
            if (editedText != null) put("edited_text", editedText)
            if (editedText != null || editedSubject != null) {
                put("payload", buildJsonObject {
                    if (editedText != null) put("edited_text", editedText)
                    if (editedSubject != null) put("edited_subject", editedSubject)
                })
            }
        }
        // Only one request per path runs at a time, so a second concurrent call returns null at
        // once. The finally block frees the path.
        if (!inFlightCards.add(path)) return null
        val digest = java.security.MessageDigest.getInstance("SHA-256")
            .digest(body.toString().toByteArray())
        val bodyHash = java.util.Base64.getEncoder().encodeToString(digest)
        // For example, "/api/mono/v1/cards/c1/act/4/" plus the Base64 body hash: the same edits on
        // version 4 map to the same key.
        val requestKey = "$path/${card.version}/$bodyHash"
        val key = idempotencyKeys.getOrPut(requestKey) { newIdempotencyKey("act") }
        // Network failures, server errors and in-progress replies keep the key so a retry reuses it.
        var keepKey = false
        // Exceptions other than ApiError propagate, and keepKey stays false, so their key is
        // dropped.
        return try {
            val response = api.requestApi(
                verb = HttpMethod.POST,
                path = path,
                body = body,
                headersExtra = mapOf("Idempotency-Key" to key),
            )
            val parsed = parseCardFromResponse(response)
            // A reply that doesn't parse, or that names another card or shop, is not stored.
            if (parsed == null || parsed.name != card.name || parsed.shopRef != card.shopRef) {
                null
            } else {
                storeCard(parsed)
                // Reads back after the merge, which may have kept the held card, such as a closed
                // confirm card.
                cardsState.value[card.name]
            }
        } catch (error: ApiError) {
            keepKey = error.status == 0 || error.status >= 500 || error.code == "IDEMPOTENCY_IN_PROGRESS"
            resolveFailedAction(error, card, editedText, editedSubject)
        } finally {
            // The key is removed before the path is freed, so the next attempt on this path starts
            // from the settled key map.
            if (!keepKey) idempotencyKeys.remove(requestKey)
            inFlightCards.remove(path)
        }
    }

    /**
     * Tries the "card" object, then "confirm", then the response root; a "card" object that fails
     * to parse still falls through to the others.
     */
    private fun parseCardFromResponse(response: JsonObject): ListingState? {
        (response["card"] as? JsonObject)?.let { CardParser.parseCard(it) }?.let { return it }
        return (response["confirm"] as? JsonObject)?.let { CardParser.parseCard(it) }
            ?: CardParser.parseCard(response)
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod", "ReturnCount")
    private suspend fun resolveFailedAction(
        error: ApiError,
        card: ListingState,
        editedText: String?,
        editedSubject: String?,
    ): ListingState? {
        when {
            // The card was already settled server-side. The card in the error payload is used if
            // it matches; otherwise it is refetched without falling back to the cache.
            error.status == 409 && error.code in setOf("ALREADY_RESOLVED", "CARD_CLOSED") -> {
                val cardJson = error.payload?.get("card") as? JsonObject
                    ?: error.payload?.get("confirm") as? JsonObject
                val resolved = cardJson?.let { CardParser.parseCard(it) }
                    ?.takeIf { it.name == card.name && it.shopRef == card.shopRef }
                if (resolved != null) {
                    storeCard(resolved)
                    return resolved
                }
                return fetchCard(card.name, card.shopRef, false)
            }
            // The cache is refreshed from the server, but null is returned so the caller does not
            // treat the refetch as this action's result.
            error.status == 409 && error.code in setOf("IDEMPOTENCY_IN_PROGRESS", "IDEMPOTENCY_CONFLICT") -> {
                fetchCard(card.name, card.shopRef, false)
                return null
            }
            error.status == 403 && error.code == "BLOCK_EDITED_TEXT_STILL_FORBIDDEN" &&
                card is OutboundBlockCard -> {
                // Each [start, end] pair becomes an end-exclusive range. For example,
                // [[3,7],[9,9],["a",2]] yields only 3 until 7, because empty, reversed and
                // non-numeric pairs are dropped.
                val ranges = (error.payload?.get("strike_ranges") as? JsonArray)
                    ?.mapNotNull { node ->
                        val pair = node as? JsonArray ?: return@mapNotNull null
                        val start = (pair.getOrNull(0) as? JsonPrimitive)?.contentOrNull?.toIntOrNull()
                            ?: return@mapNotNull null
                        val end = (pair.getOrNull(1) as? JsonPrimitive)?.contentOrNull?.toIntOrNull()
                            ?: return@mapNotNull null
                        if (end > start) start until end else null
                    }
                    ?: emptyList()
                val serverExcerpt = (error.payload?.get("excerpt") as? JsonPrimitive)?.contentOrNull
                // The subject is trimmed and capped at 300 characters.
                val subject = (editedSubject ?: card.cleanSubject ?: "").trim().take(300)
                val text = (editedText ?: card.cleanVersion).trim()
                // Without a server excerpt, the subject and text are joined by a newline, skipping
                // whichever is empty.
                val excerpt = serverExcerpt
                    ?: listOf(subject, text).filter { it.isNotEmpty() }.joinToString("\n")
                // Ranges mode needs at least one range plus either a server excerpt or a local
                // excerpt of at most 800 characters. For example, a 900-character local excerpt
                // with ranges gives whole_excerpt.
                val mode = if ((serverExcerpt != null || excerpt.length <= 800) && ranges.isNotEmpty()) {
                    "ranges"
                } else {
                    "whole_excerpt"
                }
                // The copy keeps the card's version, so mergeCards' equal-version rule lets it
                // replace the held card.
                val updated = card.copy(
                    excerpt = excerpt,
                    strikeMode = mode,
                    strikeRanges = ranges,
                    errorNotice = "BLOCK_EDITED_TEXT_STILL_FORBIDDEN",
                )
                storeCard(updated)
                return updated
            }
            // Matched by code alone, with any status.
            error.code == "TEXT_TOO_LONG_FOR_DISCLOSURE" && card is OutboundBlockCard -> {
                val updated = card.copy(errorNotice = "TEXT_TOO_LONG_FOR_DISCLOSURE")
                storeCard(updated)
                return updated
            }
            (error.status == 504 || error.code == "OUTBOUND_DELIVERY_FAILED_UNCERTAIN") &&
                card is OutboundBlockCard -> {
                // A 504, or this code, marks the send as uncertain on block cards only.
                val updated = card.copy(errorNotice = "OUTBOUND_DELIVERY_FAILED_UNCERTAIN")
                storeCard(updated)
                return updated
            }
        }
        // Errors matching no case, and matching cases on other card kinds, give null.
        return null
    }

    /**
     * The code is trimmed. A new key is made on every call, so two calls are two distinct
     * requests.
     */
    suspend fun attachRep(shopId: String, code: String): AttachRepOutcome {
        val body = buildJsonObject {
            put("shop_id", shopId)
            put("code", code.trim())
        }
        return try {
            val response = api.requestApi(
                verb = HttpMethod.POST,
                path = "/api/mono/v1/pro/attach-rep",
                body = body,
                headersExtra = mapOf("Idempotency-Key" to newIdempotencyKey("rep")),
            )
            // A reply without an outcome counts as attached.
            val outcome = (response["outcome"] as? JsonPrimitive)?.contentOrNull ?: "attached"
            val syncState = (response["sync_state"] as? JsonPrimitive)?.contentOrNull
            val topLine = response["top_line"] as? JsonObject
            // Partner, person and ref are joined with " · ". When all three are missing, the empty
            // join becomes null.
            val lineText = listOfNotNull(
                (topLine?.get("partner") as? JsonPrimitive)?.contentOrNull,
                (topLine?.get("person") as? JsonPrimitive)?.contentOrNull,
                (topLine?.get("ref") as? JsonPrimitive)?.contentOrNull,
            ).joinToString(" · ").takeUnless { it.isBlank() }
            // Marks the held shop as no longer attachable; nothing happens if the shop isn't held.
            if (outcome == "attached" || outcome == "pending_sync") {
                shopsState.value[shopId]?.let { shop ->
                    shopsState.value = shopsState.value + (shopId to shop.copy(attributionAttachable = false))
                }
            }
            AttachRepOutcome(outcome, lineText, syncState)
        } catch (error: ApiError) {
            val payloadOutcome = (error.payload?.get("outcome") as? JsonPrimitive)?.contentOrNull
            // An outcome in the error payload wins; otherwise known codes map to outcomes and any
            // other code gives "error".
            val outcome = payloadOutcome ?: when (error.code) {
                "ALREADY_ATTRIBUTED" -> "already_attributed"
                "CODE_INVALID" -> "code_invalid"
                "WINDOW_EXPIRED" -> "window_expired"
                else -> "error"
            }
            val syncState = (error.payload?.get("sync_state") as? JsonPrimitive)?.contentOrNull
            AttachRepOutcome(outcome, null, syncState)
        }
    }

    suspend fun createDeskCopyUrl(shopId: String): String? {
        return try {
            val response = api.requestApi(
                verb = HttpMethod.POST,
                path = "/api/mono/v1/shops/$shopId/desk/copy",
                body = JsonObject(emptyMap()),
            )
            (response["url"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.startsWith("https://") }
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * On request failure, the held card is returned only when useCachedOnFailure is set. A parse
     * or shop mismatch gives null with no fallback; shopRef must equal shopId exactly.
     */
    suspend fun fetchCard(cardId: String, shopId: String?, useCachedOnFailure: Boolean): ListingState? {
        val path = if (!shopId.isNullOrBlank()) "/api/mono/v1/shops/$shopId/cards/$cardId"
        else "/api/mono/v1/cards/$cardId"
        val response = try {
            api.requestApi(HttpMethod.GET, path)
        } catch (_: Throwable) {
            null
        }
        if (response == null) {
            val cached = cardsState.value[cardId]
            return if (cached != null && useCachedOnFailure) cached else null
        }
        CardParser.parseCard(response)
            ?.takeIf { it.name == cardId && it.shopRef == shopId }
            ?.let { storeCard(it); return cardsState.value[cardId] }
        return null
    }

    /**
     * The card falls back to the cache. The shop is refetched only if it is already held, so this
     * does not load new shops.
     */
    suspend fun refreshCard(shopId: String?, cardId: String) {
        fetchCard(cardId, shopId, true)
        if (!shopId.isNullOrBlank() && shopsState.value.containsKey(shopId)) {
            fetchShop(shopId)
        }
    }

    /**
     * A failed request keeps and returns the held list. A success replaces the whole list, with an
     * empty one if "rules" is absent.
     */
    suspend fun fetchOutboundRules(): List<OutboundRule> {
        val response = try {
            api.requestApi(HttpMethod.GET, "/api/mono/v1/rules/outbound")
        } catch (_: Throwable) {
            null
        }
        if (response == null) return rulesState.value
        val parsed = (response["rules"] as? JsonArray)?.mapNotNull { node ->
            val obj = node as? JsonObject ?: return@mapNotNull null
            // Prefers rule_id, then id; entries with neither are dropped.
            val ruleId = (obj["rule_id"] as? JsonPrimitive)?.contentOrNull
                ?: (obj["id"] as? JsonPrimitive)?.contentOrNull
                ?: return@mapNotNull null
            val recipient = obj["recipient"] as? JsonObject
            // Recipient fields come from the nested recipient object first, then from the flat
            // fields, and missing strings become "".
            OutboundRule(
                ruleId,
                (obj["category"] as? JsonPrimitive)?.contentOrNull ?: "",
                (recipient?.get("display") as? JsonPrimitive)?.contentOrNull
                    ?: (obj["recipient_display"] as? JsonPrimitive)?.contentOrNull ?: "",
                (recipient?.get("domain") as? JsonPrimitive)?.contentOrNull
                    ?: (obj["recipient_domain"] as? JsonPrimitive)?.contentOrNull ?: "",
                (obj["destination"] as? JsonPrimitive)?.contentOrNull ?: "",
                (obj["created_at"] as? JsonPrimitive)?.contentOrNull ?: "",
            )
        } ?: emptyList()
        rulesState.value = parsed
        return parsed
    }

    suspend fun fetchShareLedger(shopId: String): ShareLedgerResponse? {
        val response = try {
            api.requestApi(
                verb = HttpMethod.GET,
                path = "/api/mono/v1/shops/$shopId/share-ledger",
                query = emptyMap(),
            )
        } catch (_: Throwable) {
            null
        }
        // On failure, gives the ledger held for this shop, which is null if none was ever read.
        if (response == null) return ledgerState.value[shopId]
        // Entries are read from "entries", else from "items"; with neither, the ledger has no
        // entries.
        val entriesJson = response["entries"] as? JsonArray ?: response["items"] as? JsonArray
        val entries = entriesJson?.mapNotNull { node ->
            val obj = node as? JsonObject ?: return@mapNotNull null
            // The entry id falls back to the date. Missing amounts become 0, currency becomes USD
            // and status becomes pending.
            ShareLedgerEntry(
                (obj["id"] as? JsonPrimitive)?.contentOrNull
                    ?: (obj["date"] as? JsonPrimitive)?.contentOrNull ?: "",
                (obj["date"] as? JsonPrimitive)?.contentOrNull ?: "",
                (obj["category"] as? JsonPrimitive)?.contentOrNull
                    ?: (obj["kind"] as? JsonPrimitive)?.contentOrNull ?: "",
                (obj["share_minor"] as? JsonPrimitive)?.longOrNull ?: 0L,
                (obj["currency"] as? JsonPrimitive)?.contentOrNull ?: "USD",
                (obj["status"] as? JsonPrimitive)?.contentOrNull ?: "pending",
            )
        } ?: emptyList()
        val ledger = ShareLedgerResponse(
            withdrawableMinor = (response["withdrawable_minor"] as? JsonPrimitive)?.longOrNull ?: 0L,
            month = (response["month"] as? JsonPrimitive)?.contentOrNull ?: "",
            currency = (response["currency"] as? JsonPrimitive)?.contentOrNull ?: "USD",
            payoutStatus = (response["payout_status"] as? JsonPrimitive)?.contentOrNull ?: "",
            rawPayoutUrl = (response["payout_url"] as? JsonPrimitive)?.contentOrNull,
            entries = entries,
        )
        // Only this shop's ledger is replaced; other shops' ledgers stay.
        ledgerState.value = ledgerState.value + (shopId to ledger)
        return ledger
    }

    suspend fun fetchShop(shopId: String): ShopReadModel? {
        // Captured before the request so the identity check below can tell whether anything wrote
        // the entry meanwhile.
        val before = shopsState.value[shopId]
        val response = try {
            api.requestApi(HttpMethod.GET, "/api/mono/v1/shops/$shopId")
        } catch (_: Throwable) {
            null
        }
        // Failures and unparseable replies return the held shop, which may be null.
        if (response == null) return shopsState.value[shopId]
        val shop = ShopSnapshotParser.parse(response) ?: return shopsState.value[shopId]
        // The shop changed here while this read was out (a pause, a saved guard): the read's older answer doesn't overwrite it.
        if (shopsState.value[shopId] !== before) return shopsState.value[shopId]
        shopsState.value = shopsState.value + (shopId to shop)
        // Set only when a fetched shop is actually stored.
        ShopSignals.shopsLoaded = true
        return shop
    }

    /**
     * Opens the shop a link names (`app.main.ShopLink`): reads the shop, then the open cards that [role] has there, so
     * its home and desk show them. Null when the shop can't be read (nothing cached either); its cards aren't asked then.
     */
    suspend fun open(linkId: String, role: String): ShopReadModel? {
        val shop = fetchShop(linkId) ?: return null
        listCards(linkId, role)
        return shop
    }

    /** The shop [shopId] and its kind packs, as its home shows them. */
    suspend fun load(shopId: String) {
        fetchShop(shopId)
        refreshKindPacks(shopId)
    }

    /**
     * Sends state, "open" by default, and role only when it is non-blank.
     */
    suspend fun listCards(shopId: String, role: String? = null, state: String = "open"): List<ListingState> {
        val query = buildMap<String, String> {
            put("state", state)
            if (!role.isNullOrBlank()) put("role", role)
        }
        val response = try {
            api.requestApi(
                verb = HttpMethod.GET,
                path = "/api/mono/v1/shops/$shopId/cards",
                query = query,
            )
        } catch (_: Throwable) {
            null
        }
        if (response == null) {
            return cardsState.value.values.filter {
                it.shopRef == shopId && (role == null || it.updatedAt == role)
            }
        }
        // Non-object and unparseable entries are dropped; without "cards", nothing is merged and
        // the list is empty.
        val parsed = (response["cards"] as? JsonArray)?.mapNotNull { node ->
            (node as? JsonObject)?.let { CardParser.parseCard(it) }
        } ?: emptyList()
        mergeCards(parsed)
        // Returns the cards as received, not as merged, so an entry may differ from what
        // cardsState kept.
        return parsed
    }

    /**
     * True once the request succeeds, even if the reply can't be parsed; in that case the shop is
     * refetched instead.
     */
    suspend fun pauseShop(shopId: String): Boolean {
        val response = try {
            api.requestApi(
                verb = HttpMethod.POST,
                path = "/api/mono/v1/shops/$shopId/pause",
                body = JsonObject(emptyMap()),
                headersExtra = mapOf("Idempotency-Key" to newIdempotencyKey("pause")),
            )
        } catch (_: Throwable) {
            null
        } ?: return false
        // Prefers a nested "shop" object, then the response root.
        val shop = (response["shop"] as? JsonObject)?.let { ShopSnapshotParser.parse(it) }
            ?: ShopSnapshotParser.parse(response)
        if (shop != null) {
            // Writing the entry here changes its identity, so a fetchShop already in flight
            // returns this value instead of overwriting it.
            shopsState.value = shopsState.value + (shopId to shop)
        } else {
            fetchShop(shopId)
        }
        return true
    }

    suspend fun refreshKindPacks(shopId: String? = null): KindPacksSnapshot {
        // The same non-blank shop as last time returns the held snapshot. A null or blank shopId
        // always asks the server.
        if (!shopId.isNullOrBlank() && shopId == lastShopId) return packsState.value
        val query = mapOf("include_reserved" to "1")
        val currentEtag = etag
        val result = try {
            // Runs on the IO dispatcher. On failure, the held snapshot is returned and lastShopId
            // is left unchanged.
            withContext(Dispatchers.IO) { api.fetchKindPacks(currentEtag, query) }
        } catch (_: Throwable) {
            null
        } ?: return packsState.value
        val body = result.body
        val newEtag = result.etag
        // A new body replaces the snapshot and the ETag and is cached. A not-modified or empty
        // reply keeps the snapshot and adopts only a non-blank ETag.
        if (!result.notModified && body != null) {
            val snapshot = HomeConfigParser.parse(newEtag, body)
            etag = newEtag
            packsState.value = snapshot
            // The copy keeps the body's key order and lets "_etag" be added, overwriting a body
            // key of that name when the new ETag is non-blank.
            val cache = LinkedHashMap<String, JsonElement>()
            for ((key, value) in body) {
                cache[key] = value
            }
            if (!newEtag.isNullOrBlank()) cache["_etag"] = JsonPrimitive(newEtag)
            store.writeJsonFile("shop_kind_packs", JsonObject(cache))
        } else if (!newEtag.isNullOrBlank()) {
            etag = newEtag
        }
        // Recorded only after a reply arrives, so a failed refresh is retried on the next call for
        // the same shop.
        if (!shopId.isNullOrBlank()) {
            lastShopId = shopId
        }
        return packsState.value
    }

    /**
     * Same flow as pauseShop, on the resume endpoint.
     */
    suspend fun resumeShop(shopId: String): Boolean {
        val response = try {
            api.requestApi(
                verb = HttpMethod.POST,
                path = "/api/mono/v1/shops/$shopId/resume",
                body = JsonObject(emptyMap()),
                headersExtra = mapOf("Idempotency-Key" to newIdempotencyKey("resume")),
            )
        } catch (_: Throwable) {
            null
        } ?: return false
        val shop = (response["shop"] as? JsonObject)?.let { ShopSnapshotParser.parse(it) }
            ?: ShopSnapshotParser.parse(response)
        if (shop != null) {
            shopsState.value = shopsState.value + (shopId to shop)
        } else {
            fetchShop(shopId)
        }
        return true
    }

    suspend fun deleteOutboundRule(ruleId: String): Boolean {
        return try {
            api.requestApi(HttpMethod.DELETE, "/api/mono/v1/rules/outbound/$ruleId")
            // The local list drops the rule only after the server accepted the delete.
            rulesState.value = rulesState.value.filter { it.ruleId != ruleId }
            true
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Updates the held desk's token tail and rotatedAt, and rotatedAt may become null. A missing
     * token_tail is stored as "".
     */
    suspend fun rotateDeskToken(shopId: String): RotateUndoState? {
        val response = try {
            api.requestApi(
                verb = HttpMethod.POST,
                path = "/api/mono/v1/shops/$shopId/desk/rotate",
                body = JsonObject(emptyMap()),
                headersExtra = mapOf("Idempotency-Key" to newIdempotencyKey("rotate")),
            )
        } catch (_: Throwable) {
            null
        } ?: return null
        val tokenTail = (response["token_tail"] as? JsonPrimitive)?.contentOrNull ?: ""
        val undoToken = (response["undo_token"] as? JsonPrimitive)?.contentOrNull ?: ""
        val rotatedAt = (response["rotated_at"] as? JsonPrimitive)?.contentOrNull
        shopsState.value[shopId]?.let { shop ->
            shopsState.value = shopsState.value + (
                shopId to shop.copy(desk = shop.desk.copy(tokenTail = tokenTail, rotatedAt = rotatedAt))
                )
        }
        // An undo is offered only when the server gave a token. It lasts 4 seconds, so a rotation
        // at 1_000_000 ms expires at 1_004_000, and it replaces any earlier offer.
        if (undoToken.isNotBlank()) {
            val state = RotateUndoState(shopId, undoToken, tokenTail, System.currentTimeMillis() + 4_000L)
            undoState.value = state
            return state
        }
        return null
    }

    suspend fun setDeskPin(shopId: String, pin: String?, enabled: Boolean): Boolean {
        // Enabling needs exactly four digits: "0420" passes, while "042" or "04a0" return false
        // without a request. Disabling needs no pin.
        if (enabled && (pin == null || !pin.matches(Regex("^\\d{4}$")))) return false
        val body = buildJsonObject {
            put("enabled", enabled)
            if (enabled && pin != null) put("pin", pin)
        }
        val response = try {
            api.requestApi(
                verb = HttpMethod.PUT,
                path = "/api/mono/v1/shops/$shopId/desk/pin",
                body = body,
                headersExtra = mapOf("Idempotency-Key" to newIdempotencyKey("pin")),
            )
        } catch (_: Throwable) {
            return false
        }
        // Uses the server's pin_enabled when present, else the requested value.
        val pinEnabled = (response["pin_enabled"] as? JsonPrimitive)?.booleanOrNull ?: enabled
        shopsState.value[shopId]?.let { shop ->
            shopsState.value = shopsState.value + (
                shopId to shop.copy(desk = shop.desk.copy(pinEnabled = pinEnabled))
                )
        }
        return true
    }

    suspend fun deleteVaultDoc(item: VaultRequestCard): Boolean {
        val shopId = item.shopId
        val path = if (!shopId.isNullOrBlank()) "/api/mono/v1/shops/$shopId/vault-docs/${item.cardId}"
        else "/api/mono/v1/vault-docs/${item.cardId}"
        val response = try {
            api.requestApi(HttpMethod.DELETE, path)
        } catch (_: Throwable) {
            return false
        }
        // True only when the reply says destroyed; only then is the card marked destroyed and its
        // notice cleared.
        val destroyed = (response["destroyed"] as? JsonPrimitive)?.booleanOrNull ?: false
        if (destroyed) storeCard(item.copy(errorNotice = null, state = "destroyed"))
        return destroyed
    }

    /** Stops offering [state]'s undo (its time is over); a newer rotation's undo stays. */
    fun dismissDeskUndo(state: RotateUndoState) {
        // MutableStateFlow.compareAndSet clears only if the current offer equals state.
        undoState.compareAndSet(state, null)
    }

    /** Brings the front-desk link that was just reset back, while its undo stands (the view model's shop.undoReset). */
    suspend fun undoReset(): Boolean = undoDeskRotate()

    suspend fun undoDeskRotate(): Boolean {
        val state = undoState.value ?: return false
        // The offer is cleared before the request, so a second tap finds none and a failed undo is
        // not offered again.
        undoState.value = null
        val response = try {
            api.requestApi(
                verb = HttpMethod.POST,
                path = "/api/mono/v1/shops/${state.shopId}/desk/rotate/undo",
                body = buildJsonObject { put("undo_token", state.undoToken) },
            )
        } catch (_: Throwable) {
            return false
        }
        val restored = (response["restored"] as? JsonPrimitive)?.booleanOrNull == true
        val ok = (response["ok"] as? JsonPrimitive)?.booleanOrNull == true
        val tokenTail = (response["token_tail"] as? JsonPrimitive)?.contentOrNull
        // Either flag counts as success. The tail is updated only when it is also non-blank and
        // the shop is held.
        val success = restored || ok
        if (success && !tokenTail.isNullOrBlank()) {
            shopsState.value[state.shopId]?.let { shop ->
                shopsState.value = shopsState.value + (
                    state.shopId to shop.copy(desk = shop.desk.copy(tokenTail = tokenTail))
                    )
            }
        }
        return success
    }

    suspend fun updateGuard(shopId: String, mode: String, quotaPerNight: Int?, window: String?): ShopGuard? {
        val body = buildJsonObject {
            put("mode", mode)
            if (mode == "quota_pool") {
                // The quota defaults to 3 and is at least 1, so null gives 3 and 0 gives 1. Modes
                // other than quota_pool send only the mode.
                put("quota_per_night", (quotaPerNight ?: 3).coerceAtLeast(1))
                put("window", window ?: "every_night")
            }
        }
        val response = try {
            api.requestApi(
                verb = HttpMethod.PATCH,
                path = "/api/mono/v1/shops/$shopId/guard",
                body = body,
                headersExtra = mapOf("Idempotency-Key" to newIdempotencyKey("guard")),
            )
        } catch (_: Throwable) {
            null
        } ?: return null
        // Reads the "guard" object, else the response root, and stores it on the held shop if any.
        val guard = ShopConfigReader.parseShopConfig(response["guard"] as? JsonObject ?: response)
        shopsState.value[shopId]?.let { shop ->
            shopsState.value = shopsState.value + (shopId to shop.copy(guard = guard))
        }
        return guard
    }

    @Suppress("ReturnCount")
    suspend fun uploadVaultItem(
        card: VaultRequestCard,
        itemId: String,
        bytes: ByteArray,
        mimeType: String,
    ): VaultRequestCard? {
        // Uploads above 15 MiB are rejected locally.
        if (bytes.size > 15728640) {
            // Too-large files are stored with FILE_TOO_LARGE before any request.
            val tooLarge = card.copy(errorNotice = "FILE_TOO_LARGE")
            storeCard(tooLarge)
            return tooLarge
        }
        val shopId = card.shopId
        val path = if (!shopId.isNullOrBlank()) "/api/mono/v1/shops/$shopId/vault-docs/${card.cardId}/items/$itemId"
        else "/api/mono/v1/vault-docs/${card.cardId}/items/$itemId"
        val response = try {
            // png and pdf keep their extensions; every other MIME type is named .jpg.
            val extension = when (mimeType) {
                "image/png" -> "png"
                "application/pdf" -> "pdf"
                else -> "jpg"
            }
            api.uploadMultipart(
                path = path,
                fileName = "$itemId.$extension",
                fields = mapOf("mime" to mimeType),
                bytes = bytes,
                mimeType = mimeType,
            )
        } catch (error: ApiError) {
            val code = when {
                // Status 413 or 415 map to fixed codes, and other API errors keep their own code
                // as the notice.
                error.status == 413 || error.code == "FILE_TOO_LARGE" -> "FILE_TOO_LARGE"
                error.status == 415 || error.code == "FILE_FORMAT_MISMATCH" -> "FILE_FORMAT_MISMATCH"
                else -> error.code
            }
            val failed = card.copy(errorNotice = code)
            storeCard(failed)
            return failed
        } catch (_: Exception) {
            // Failures other than ApiError give null and store nothing.
            return null
        }
        val returnedItemId = (response["item_id"] as? JsonPrimitive)?.contentOrNull
        // The reply must echo this item id and give a state; otherwise null is returned and
        // nothing is stored.
        if (returnedItemId != itemId) return null
        val itemState = (response["state"] as? JsonPrimitive)?.contentOrNull ?: return null
        val cardState = (response["card_state"] as? JsonPrimitive)?.contentOrNull ?: card.state
        // Prefers a full vault card from "card" or from the root. Otherwise it copies the given
        // card with this item's state, the card_state (or the old state) and no notice.
        val updated = (response["card"] as? JsonObject)?.let { CardParser.parseCard(it) } as? VaultRequestCard
            ?: CardParser.parseCard(response) as? VaultRequestCard
            ?: card.copy(
                items = card.items.map { item -> if (item.itemId == itemId) item.copy(state = itemState) else item },
                errorNotice = null,
                state = cardState,
            )
        storeCard(updated)
        return updated
    }

    companion object {
        /**
         * Gives the prefix, an underscore and the UUID's 32 hex digits without dashes, for example
         * "pause_" followed by 32 hex characters.
         */
        fun newIdempotencyKey(prefix: String): String {
            val base = java.util.UUID.randomUUID().toString().replace("-", "")
            return "${prefix}_$base"
        }
    }
}

/** [ShopReadModel] is a Java class: a copy with another guard, desk or attachable flag, the other sections kept. */
private fun ShopReadModel.copy(
    guard: ShopGuard = this.guard,
    desk: ShopDeskSummary = this.desk,
    attributionAttachable: Boolean = this.attributionAttachable,
): ShopReadModel = ShopReadModel(
    entitlement, profile, thinking, today, guard, crew, perks, desk, crossShopShare, referral, attributionAttachable,
)
