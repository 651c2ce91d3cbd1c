// Stand-in for Mono's server (it can't be had): the shop (business desk) — a shop's snapshot, its
// cards and what acting on them does, pause and resume, the nightly guard, the front-desk link
// (copy, rotate and undo, PIN), the cross-shop share ledger, outbound rules, vault documents a shop
// asks for, attaching a rep's code, opening a shop after a Play purchase, and the kind packs.
// Shops, cards, ledger lines, rep codes and purchases are seeded by a test's own calls (openShop,
// addCard, addLedgerEntry, addRule, repCode, purchase); the app's calls answer from that state.
// A Play purchase verifies only when a test's own call made it (purchase): billing answers unpaid.
package stubs.backend

import java.time.Instant
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class ShopRoutes(private val backend: MonoBackend) : Routes {
    class Shop(val id: String, val account: Account, var displayName: String, var kind: String) {
        var slug = id
        var tier = "standard"
        var billingVia = "web_stripe"
        var status = "active"
        var guardMode = "shop_confirms"
        var quotaPerNight: Int? = null
        var remainingTonight: Int? = null
        var window: String? = null
        var deskToken = newToken()
        var pin: String? = null
        var rotatedAt: String? = null
        /** Undo tokens of rotations, each with the token it replaced. */
        val undo = HashMap<String, String>()
        val cards = LinkedHashMap<String, JsonObject>()
        val ledger = ArrayList<JsonObject>()
        var referralCode = "R" + id.uppercase().take(6)
        var attachable = true
        var rep: String? = null
        /** The payout page the ledger links to (a test may name another; it is only opened, never fetched). */
        var payoutUrl: String? = null

        val tokenTail: String get() = deskToken.takeLast(4)
    }

    private val shops = LinkedHashMap<String, Shop>()

    /** Outbound rules by account id. */
    private val rules = HashMap<String, MutableList<JsonObject>>()

    /** Rep codes a test made: code → the rep's top line (partner, person, ref). */
    private val repCodes = HashMap<String, Triple<String, String, String>>()

    /** Play purchase tokens a test's own call made, by account id. */
    private val purchases = HashMap<String, MutableSet<String>>()

    /** Replies already given, by Idempotency-Key: the same key answers the same again. */
    private val replies = HashMap<String, JsonObject>()

    private val packs = obj(
        "version" to "2026-12-04.1",
        "flags" to obj("shop_open_in_app" to true, "trial_days" to 14, "rep_attach_window_days" to 7),
        "packs" to listOf(
            obj("id" to "restaurant", "status" to "live", "tier" to "standard", "icon" to "shop",
                "unit" to obj("noun_key" to "unit.table", "measure_key" to "measure.party")),
            obj("id" to "hotel", "status" to "live", "tier" to "plus", "icon" to "bed",
                "unit" to obj("noun_key" to "unit.room", "measure_key" to "measure.nights")),
        ),
    )
    private val packsEtag = "\"packs-2026-12-04.1\""

    // --- Calls for a test's own use: what the server holds ---

    /** A shop the account already has (bought on the web), as the server would list it. */
    fun openShop(email: String, shopId: String, name: String = "Corner Bistro", kind: String = "restaurant"): Shop =
        seed(email) { a -> Shop(shopId, a, name, kind).also { shops[shopId] = it; backend.emit(email, "shop.summary", obj("shop_id" to shopId, "status" to it.status)) } }

    /** A card the shop's assistant raised: {card_id, card_kind, …} as the wire has it; state "open", version 1 unless given. */
    fun addCard(shopId: String, card: JsonObject): JsonObject = synchronized(backend.lock) {
        val shop = shops[shopId] ?: error("no shop $shopId")
        val id = card.str("card_id") ?: error("card_id")
        val full = JsonObject(mapOf("shop_id" to JsonPrimitive(shopId), "state" to JsonPrimitive("open"), "version" to JsonPrimitive(1),
            "created_at" to JsonPrimitive(now())) + card)
        shop.cards[id] = full
        shop.account.email?.let { backend.emit(it, "shop.card", obj("shop_id" to shopId, "card_id" to id, "card_kind" to full.str("card_kind"), "state" to full.str("state"))) }
        full
    }

    fun card(shopId: String, cardId: String): JsonObject? = synchronized(backend.lock) { shops[shopId]?.cards?.get(cardId) }

    fun shop(shopId: String): Shop? = synchronized(backend.lock) { shops[shopId] }

    /** A line of the cross-shop share ledger. */
    fun addLedgerEntry(shopId: String, id: String, date: String, category: String, shareMinor: Long, status: String = "pending") =
        synchronized(backend.lock) {
            (shops[shopId] ?: error("no shop $shopId")).ledger +=
                obj("id" to id, "date" to date, "category" to category, "share_minor" to shareMinor, "currency" to "USD", "status" to status)
        }

    /** An outbound rule the account set earlier ("always" on an outbound ask). */
    fun addRule(email: String, ruleId: String, category: String, display: String, domain: String) = seed(email) { a ->
        rules.getOrPut(a.id) { ArrayList() } += rule(ruleId, category, display, domain, "web_form")
    }

    fun rules(email: String): List<JsonObject> = seed(email) { a -> rules[a.id].orEmpty().toList() }

    /** A rep's attach code. */
    fun repCode(code: String, partner: String, person: String, ref: String) = synchronized(backend.lock) {
        repCodes[code] = Triple(partner, person, ref)
    }

    /** A Play purchase the account made: its token then verifies. */
    fun purchase(email: String, token: String) = seed(email) { a -> purchases.getOrPut(a.id) { HashSet() } += token }

    /** The account's shops as GET …/account lists them. */
    fun summariesOf(account: Account): List<JsonObject> = shops.values.filter { it.account == account }.map {
        obj("shop_id" to it.id, "slug" to it.slug, "display_name" to it.displayName, "business_kind" to it.kind, "tier" to it.tier,
            "status" to it.status, "needs_you" to it.cards.values.count { c -> c.str("state") == "open" })
    }

    private fun <T> seed(email: String, make: (Account) -> T): T = synchronized(backend.lock) {
        make(backend.accountByEmail(email) ?: error("no account $email"))
    }

    // --- The app's calls ---

    override fun register(router: Router) {
        router.get("$API/shops/{shopId}") { c -> c.send(snapshot(shop(c))) }
        router.get("$API/shops/{shopId}/cards") { c ->
            val state = c.query("state") ?: "open"
            val role = c.query("role")
            val cards = shop(c).cards.values.filter { it.str("state") == state && (role == null || it.str("role") == role) }
            c.send(obj("cards" to cards))
        }
        router.get("$API/shops/{shopId}/cards/{cardId}") { c ->
            c.send(shop(c).cards[c.param("cardId")] ?: throw Fail(404, "CARD_NOT_FOUND"))
        }
        router.get("$API/cards/{cardId}") { c -> c.send(cardOf(c, c.param("cardId")).second) }
        router.post("$API/shops/{shopId}/cards/{cardId}/act") { c -> once(c) { act(c, shop(c), c.param("cardId")) } }
        router.post("$API/cards/{cardId}/act") { c -> once(c) { act(c, cardOf(c, c.param("cardId")).first, c.param("cardId")) } }
        router.post("$API/shops/{shopId}/pause") { c ->
            once(c) { shop(c).also { it.status = "paused" }.let { obj("shop" to snapshot(it)) } }
        }
        router.post("$API/shops/{shopId}/resume") { c ->
            once(c) { shop(c).also { if (it.status == "paused") it.status = "active" }.let { obj("shop" to snapshot(it)) } }
        }
        router.patch("$API/shops/{shopId}/guard") { c ->
            once(c) {
                val shop = shop(c)
                val body = c.body()
                when (val mode = body.str("mode")) {
                    "quota_pool" -> {
                        val quota = body.int("quota_per_night") ?: 3
                        if (quota < 1) throw Fail(400, "QUOTA_INVALID")
                        shop.guardMode = mode
                        shop.quotaPerNight = quota
                        shop.remainingTonight = quota
                        shop.window = body.str("window") ?: "every_night"
                    }
                    "shop_confirms", "owner_confirms" -> {
                        shop.guardMode = mode
                        shop.quotaPerNight = null
                        shop.remainingTonight = null
                        shop.window = null
                    }
                    else -> throw Fail(400, "MODE_UNKNOWN")
                }
                obj("guard" to guard(shop))
            }
        }
        router.post("$API/shops/{shopId}/desk/copy") { c ->
            val shop = shop(c)
            c.send(obj("url" to "https://checkout.stub.invalid/desk/${shop.slug}/${shop.deskToken}"))
        }
        router.post("$API/shops/{shopId}/desk/rotate") { c ->
            once(c) {
                val shop = shop(c)
                val undo = "undo_" + newToken()
                shop.undo[undo] = shop.deskToken
                shop.deskToken = newToken()
                shop.rotatedAt = now()
                obj("token_tail" to shop.tokenTail, "undo_token" to undo, "rotated_at" to shop.rotatedAt)
            }
        }
        router.post("$API/shops/{shopId}/desk/rotate/undo") { c ->
            val shop = shop(c)
            val old = shop.undo.remove(c.body().str("undo_token")) ?: throw Fail(409, "UNDO_EXPIRED")
            shop.deskToken = old
            c.send(obj("restored" to true, "token_tail" to shop.tokenTail))
        }
        router.put("$API/shops/{shopId}/desk/pin") { c ->
            once(c) {
                val shop = shop(c)
                val body = c.body()
                if (body.bool("enabled") == true) {
                    val pin = body.str("pin")
                    if (pin == null || !pin.matches(Regex("\\d{4}"))) throw Fail(400, "PIN_INVALID")
                    shop.pin = pin
                } else {
                    shop.pin = null
                }
                obj("pin_enabled" to (shop.pin != null))
            }
        }
        router.get("$API/shops/{shopId}/share-ledger") { c ->
            val shop = shop(c)
            val withdrawable = shop.ledger.filter { it.str("status") == "cleared" }.sumOf { it.long("share_minor") ?: 0L }
            c.send(obj(
                "entries" to shop.ledger, "withdrawable_minor" to withdrawable, "month" to Instant.now().toString().take(7),
                "currency" to "USD", "payout_status" to if (withdrawable > 0) "ready" else "none",
                "payout_url" to if (withdrawable > 0) shop.payoutUrl ?: "https://checkout.stub.invalid/payouts/${shop.id}" else null,
            ))
        }
        router.get("$API/rules/outbound") { c -> c.send(obj("rules" to rules[c.account.id].orEmpty())) }
        router.delete("$API/rules/outbound/{ruleId}") { c ->
            val list = rules[c.account.id].orEmpty().toMutableList()
            if (!list.removeIf { it.str("rule_id") == c.param("ruleId") }) throw Fail(404, "RULE_NOT_FOUND")
            rules[c.account.id] = list
            c.send(obj("deleted" to true))
        }
        router.post("$API/pro/attach-rep") { c ->
            once(c) {
                val body = c.body()
                val shop = shops[body.str("shop_id")]?.takeIf { it.account == c.account } ?: throw Fail(404, "SHOP_NOT_FOUND")
                if (shop.rep != null) throw Fail(409, "ALREADY_ATTRIBUTED", extra = mapOf("outcome" to "already_attributed"))
                val line = repCodes[body.str("code")?.trim()] ?: throw Fail(400, "CODE_INVALID")
                shop.rep = body.str("code")?.trim()
                shop.attachable = false
                obj("outcome" to "attached", "sync_state" to "synced",
                    "top_line" to obj("partner" to line.first, "person" to line.second, "ref" to line.third))
            }
        }
        router.delete("$API/shops/{shopId}/vault-docs/{cardId}") { c -> c.send(destroy(shop(c), c.param("cardId"))) }
        router.delete("$API/vault-docs/{cardId}") { c -> c.send(destroy(cardOf(c, c.param("cardId")).first, c.param("cardId"))) }
        router.post("$API/shops/{shopId}/vault-docs/{cardId}/items/{itemId}") { c ->
            c.send(upload(c, shop(c), c.param("cardId"), c.param("itemId")))
        }
        router.post("$API/vault-docs/{cardId}/items/{itemId}") { c ->
            c.send(upload(c, cardOf(c, c.param("cardId")).first, c.param("cardId"), c.param("itemId")))
        }
        router.post("$API/shops/iap/verify") { c ->
            once(c) {
                val body = c.body()
                val token = body.str("purchase_token")
                if (token == null || purchases[c.account.id]?.contains(token) != true) throw Fail(402, "PURCHASE_NOT_VERIFIED")
                purchases.getValue(c.account.id).remove(token)
                val id = "shop_" + newToken().take(8)
                val shop = Shop(id, c.account, body.str("display_name") ?: "Shop", body.str("business_kind") ?: "restaurant")
                shop.tier = body.str("tier") ?: "standard"
                shop.billingVia = body.str("billing_via") ?: "play_store"
                shop.status = "trial"
                shops[id] = shop
                obj("shop" to snapshot(shop))
            }
        }
        router.get("$API/kind-packs", open = true) { c ->
            if (c.header("If-None-Match") == packsEtag) c.sendBytes(ByteArray(0), "application/json", 304, mapOf("ETag" to packsEtag))
            else c.send(packs, headers = mapOf("ETag" to packsEtag))
        }
    }

    /** The shop of the path, the caller's own: another account's or an unknown one is a 404. */
    private fun shop(c: Call): Shop = shops[c.param("shopId")]?.takeIf { it.account == c.account } ?: throw Fail(404, "SHOP_NOT_FOUND")

    /** A card by id alone, among the caller's shops. */
    private fun cardOf(c: Call, cardId: String): Pair<Shop, JsonObject> =
        shops.values.filter { it.account == c.account }.firstNotNullOfOrNull { s -> s.cards[cardId]?.let { s to it } }
            ?: throw Fail(404, "CARD_NOT_FOUND")

    /** Runs a mutation once per Idempotency-Key: a repeated key gets the first reply again. */
    private fun once(c: Call, block: () -> JsonObject) {
        val key = c.header("Idempotency-Key")?.let { c.account.id + "/" + it }
        val reply = key?.let { replies[it] } ?: block().also { if (key != null) replies[key] = it }
        c.send(reply)
    }

    /** What an action does to a card: its new state (and, for "always", a rule). An unknown one is a 400. */
    private fun act(c: Call, shop: Shop, cardId: String): JsonObject {
        val card = shop.cards[cardId] ?: throw Fail(404, "CARD_NOT_FOUND")
        val body = c.body()
        val action = body.str("action") ?: throw Fail(400, "ACTION_REQUIRED")
        if (card.str("state") != "open") throw Fail(409, "ALREADY_RESOLVED", extra = mapOf("card" to card))
        val kind = card.str("card_kind")
        val state = when (kind to action) {
            "shop_confirm" to "available" -> "confirmed"
            "shop_confirm" to "full" -> "declined"
            "outbound_ask" to "once", "outbound_ask" to "always" -> "sent"
            "outbound_ask" to "deny" -> "denied"
            "flash_offer" to "publish" -> "published"
            "flash_offer" to "decline" -> "declined"
            "price_alert" to "send_sms" -> "sent"
            "price_alert" to "dismiss" -> "dismissed"
            "review_hold" to "send_suggestion" -> "sent"
            "review_hold" to "reply_myself" -> "closed"
            "outbound_block" to "send_clean" -> "sent"
            else -> throw Fail(400, "ACTION_UNKNOWN")
        }
        if (kind == "outbound_ask" && action == "always") {
            val recipient = card.obj("recipient")
            rules.getOrPut(shop.account.id) { ArrayList() } += rule("rule_" + newToken().take(8), card.str("category") ?: "",
                recipient?.str("display") ?: "", recipient?.str("domain") ?: "", card.str("destination") ?: "web_form")
        }
        val edited = body.str("edited_text") ?: body.obj("payload")?.str("edited_text")
        val updated = JsonObject(card + mapOf(
            "state" to JsonPrimitive(state),
            "version" to JsonPrimitive((card.int("version") ?: 1) + 1),
            "resolved_by" to JsonPrimitive("owner"),
            "resolved_at" to JsonPrimitive(now()),
        ) + (if (edited != null) mapOf("sent_text" to JsonPrimitive(edited)) else emptyMap())
            + (body.obj("payload")?.str("edited_subject")?.let { mapOf("sent_subject" to JsonPrimitive(it)) } ?: emptyMap()))
        shop.cards[cardId] = updated
        return obj("card" to updated)
    }

    private fun destroy(shop: Shop, cardId: String): JsonObject {
        val card = shop.cards[cardId]?.takeIf { it.str("card_kind") == "vault_request" } ?: throw Fail(404, "CARD_NOT_FOUND")
        shop.cards[cardId] = JsonObject(card + mapOf("state" to JsonPrimitive("destroyed"),
            "items" to JsonArray(card.arr("items").orEmpty().map { JsonObject((it as JsonObject) + ("state" to JsonPrimitive("destroyed"))) })))
        return obj("destroyed" to true)
    }

    /** A document for one item of a vault-request card: stored; the card is "complete" once every required item is. */
    private fun upload(c: Call, shop: Shop, cardId: String, itemId: String): JsonObject {
        val card = shop.cards[cardId]?.takeIf { it.str("card_kind") == "vault_request" } ?: throw Fail(404, "CARD_NOT_FOUND")
        val file = c.multipart().firstOrNull { it.fileName != null } ?: throw Fail(400, "FILE_REQUIRED")
        if (file.bytes.size > 15 * 1024 * 1024) throw Fail(413, "FILE_TOO_LARGE")
        val type = file.contentType.orEmpty()
        if (type != "application/pdf" && !type.startsWith("image/")) throw Fail(415, "FILE_FORMAT_MISMATCH")
        val items = card.arr("items").orEmpty().map { it as JsonObject }
        if (items.none { it.str("item_id") == itemId }) throw Fail(404, "ITEM_NOT_FOUND")
        val newItems = items.map { if (it.str("item_id") == itemId) JsonObject(it + ("state" to JsonPrimitive("stored"))) else it }
        val complete = newItems.all { it.bool("required") == false || it.str("state") == "stored" }
        val cardState = if (complete) "complete" else card.str("state") ?: "open"
        val updated = JsonObject(card + mapOf("items" to JsonArray(newItems), "state" to JsonPrimitive(cardState),
            "version" to JsonPrimitive((card.int("version") ?: 1) + 1)))
        shop.cards[cardId] = updated
        return obj("item_id" to itemId, "state" to "stored", "card_state" to cardState, "card" to updated)
    }

    private fun guard(shop: Shop) = obj("mode" to shop.guardMode, "quota_per_night" to shop.quotaPerNight,
        "remaining_tonight" to shop.remainingTonight, "shop_confirms" to (shop.guardMode == "shop_confirms"), "window" to shop.window)

    /** The shop object as GET …/shops/{id} gives it. */
    private fun snapshot(shop: Shop): JsonObject {
        val open = shop.cards.values.filter { it.str("state") == "open" }
        val booked = shop.cards.values.count { it.str("card_kind") == "shop_confirm" && it.str("state") == "confirmed" }
        return obj(
            "entitlement" to obj("shop_id" to shop.id, "slug" to shop.slug, "business_kind" to shop.kind, "tier" to shop.tier,
                "billing_via" to shop.billingVia, "status" to shop.status,
                "trial_days_left" to if (shop.status == "trial") 14 else null),
            "profile" to obj("display_name" to shop.displayName, "area" to "", "timezone" to "UTC", "currency" to "USD"),
            "thinking" to obj("used_pct" to 0, "state" to "ok"),
            "today" to obj("date" to Instant.now().toString().take(10), "timezone" to "UTC",
                "counts" to mapOf("booked" to booked, "arrived" to 0, "needs_you" to open.size)),
            "guard" to guard(shop),
            "crew" to listOf(obj("role" to "host", "state" to if (shop.status == "paused") "idle" else "working",
                "line" to obj("en" to "${open.size} waiting for you"))),
            "perks" to emptyList<JsonElement>(),
            "desk" to obj("enabled" to true, "token_tail" to shop.tokenTail, "pin_enabled" to (shop.pin != null), "rotated_at" to shop.rotatedAt),
            "cross_shop_share" to obj("month_minor" to shop.ledger.sumOf { it.long("share_minor") ?: 0L }, "currency" to "USD", "rate_bp" to 1200),
            "referral" to obj("code" to shop.referralCode, "recommended" to 0, "opened" to 0),
            "attribution_attachable" to shop.attachable,
        )
    }

    private fun rule(id: String, category: String, display: String, domain: String, destination: String) =
        obj("rule_id" to id, "category" to category, "recipient" to obj("display" to display, "domain" to domain),
            "destination" to destination, "created_at" to now())

    companion object {
        private fun now(): String = Instant.now().toString()
        private fun newToken(): String = UUID.randomUUID().toString().replace("-", "")
    }
}
