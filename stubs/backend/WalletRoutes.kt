// Stand-in for Mono's server (it can't be had): the wallet (its snapshot, linking through a stand-in
// consent page that answers mono://wallet?linked=ok, saved cards, the default card, spends, envelopes,
// recall) and the brain's vault of stored keys (list, one key's state, create, edit, fill, delete).
// Cards arrive as token ids only, ones the card vault (CardVault.kt) issued; its declined test number is refused,
// as a card network would.
package stubs.backend

import kotlinx.serialization.json.JsonObject

class WalletRoutes(private val backend: MonoBackend) : Routes {

    class Card(val id: String, val brand: String, val last4: String, val expMonth: Int, val expYear: Int) {
        fun json(default: Boolean) = obj(
            "card_id" to id, "brand" to brand, "last4" to last4, "exp_month" to expMonth, "exp_year" to expYear,
            "is_default" to default, "paths" to listOf("token"),
        )
    }

    class Spend(val id: String, val merchant: String, val what: String, val amountMinor: Int) {
        var state = "awaiting_approval"
        val createdMs = System.currentTimeMillis()
        fun json() = obj(
            "spend_id" to id, "state" to state, "amount_minor" to amountMinor, "currency" to "usd",
            "merchant" to merchant, "what" to what, "created_ms" to createdMs,
        )
    }

    class Envelope(val id: String, val label: String, val rule: String, val capMinor: Int) {
        var state = "active"
        fun json() = obj(
            "envelope_id" to id, "label" to label, "rule" to rule, "state" to state,
            "cap_each" to obj("amount_minor" to capMinor, "currency" to "usd"),
        )
    }

    class Wallet {
        var linked = false
        var linkCode: String? = null
        val cards = LinkedHashMap<String, Card>()
        var defaultCard: String? = null
        val spends = LinkedHashMap<String, Spend>()
        val envelopes = LinkedHashMap<String, Envelope>()
    }

    class VaultEntry(val credId: String, val kind: String, val service: String, val label: String?, val slots: List<JsonObject>) {
        val values = LinkedHashMap<String, String>()
        var state = "ready"
        val filledMs = System.currentTimeMillis()

        /** What the list shows: a secret slot's value never leaves the server. */
        fun json() = obj(
            "cred_id" to credId, "service" to service, "label" to label, "kind" to kind, "state" to state,
            "slots" to slots, "filled_ms" to filledMs,
            "shown" to slots.filter { it.bool("secret") != true }.mapNotNull { s -> s.str("key")?.let { k -> values[k]?.let { k to it } } }.toMap(),
        )
    }

    val wallets = HashMap<String, Wallet>()
    val vaults = HashMap<String, LinkedHashMap<String, VaultEntry>>()

    fun wallet(account: Account): Wallet = wallets.getOrPut(account.id) { Wallet() }
    fun vault(account: Account): LinkedHashMap<String, VaultEntry> = vaults.getOrPut(account.id) { LinkedHashMap() }

    /** A spend waiting for the account's approval (what a bot's purchase makes). */
    fun addSpend(account: Account, merchant: String, what: String, amountMinor: Int): Spend = synchronized(backend.lock) {
        Spend(backend.state.newId("sp"), merchant, what, amountMinor).also { wallet(account).spends[it.id] = it; backend.emit(account, "wallet") }
    }

    /** A standing envelope (an auto-pay limit) the account signed. */
    fun addEnvelope(account: Account, label: String, rule: String, capMinor: Int): Envelope = synchronized(backend.lock) {
        Envelope(backend.state.newId("env"), label, rule, capMinor).also { wallet(account).envelopes[it.id] = it; backend.emit(account, "wallet") }
    }

    /** A card a bot left open in the account's vault (state "asked") for the user to fill. */
    fun ask(account: Account, service: String, kind: String, slots: List<Pair<String, Boolean>>): VaultEntry = synchronized(backend.lock) {
        VaultEntry(backend.state.newId("cred"), kind, service, null, slots.map { (key, secret) -> obj("key" to key, "label" to key, "secret" to secret) })
            .also { it.state = "asked"; vault(account)[it.credId] = it; backend.emit(account, "vault") }
    }

    private fun snapshot(w: Wallet): JsonObject = obj(
        "ready" to w.linked,
        "card" to w.cards[w.defaultCard]?.let { obj("label" to "", "last4" to it.last4, "connected" to true) },
        "limits" to obj("per_transaction" to obj("limit" to 50000), "daily" to obj("limit" to 100000), "thirty_day" to obj("limit" to 500000)),
        "envelopes" to w.envelopes.values.map { it.json() },
        "spends" to w.spends.values.map { it.json() },
        "rebates" to emptyList<Any>(),
        "cards" to w.cards.values.map { it.json(it.id == w.defaultCard) },
        "cards_ready" to true,
        "cards_key" to backend.cardVault.key,
        "cards_base" to backend.cardVault.url,
    )

    private fun entry(c: Call): VaultEntry {
        val id = c.param("service")
        val mine = vault(c.account)
        return mine[id] ?: mine.values.firstOrNull { it.service == id } ?: throw Fail(404, "NOT_FOUND")
    }

    private fun values(c: Call): Map<String, String> {
        val values = c.body().obj("values") ?: throw Fail(400, "VALUES_INVALID")
        return values.keys.associateWith { values.str(it) ?: throw Fail(400, "VALUES_INVALID") }
    }

    override fun register(router: Router) {
        router.get("$API/wallet") { c -> c.send(snapshot(wallet(c.account))) }
        // POST …/wallet/link/start → {url}: the stand-in's consent page, which links and goes back to the app.
        router.post("$API/wallet/link/start") { c ->
            val w = wallet(c.account)
            val code = backend.state.newId("link")
            w.linkCode = code
            c.send(obj("url" to "${backend.url}/wallet-link/$code"))
        }
        router.get("/wallet-link/{code}", open = true) { c ->
            val w = wallets.values.firstOrNull { it.linkCode == c.param("code") } ?: throw Fail(404, "LINK_NOT_FOUND")
            w.linked = true
            w.linkCode = null
            c.redirect("mono://wallet?linked=ok")
        }
        router.post("$API/wallet/link/disconnect") { c -> wallet(c.account).linked = false; c.send() }
        // Recall: every spend still waiting is called back.
        router.post("$API/wallet/recall") { c ->
            wallet(c.account).spends.values.filter { it.state == "awaiting_approval" }.forEach { it.state = "recalled" }
            c.send()
        }
        router.post("$API/wallet/cards") { c ->
            val w = wallet(c.account)
            val token = backend.cardVault.tokens[c.body().str("token_id")] ?: throw Fail(400, "CARD_INVALID")
            if (token.declined) throw Fail(402, "CARD_REFUSED")
            val card = Card(backend.state.newId("card"), token.brand, token.last4, token.expMonth, token.expYear)
            w.cards[card.id] = card
            if (w.defaultCard == null) w.defaultCard = card.id
            c.send(obj("card" to card.json(w.defaultCard == card.id)))
        }
        router.delete("$API/wallet/cards/{cardId}") { c ->
            val w = wallet(c.account)
            w.cards.remove(c.param("cardId")) ?: throw Fail(404, "CARD_NOT_FOUND")
            if (w.defaultCard == c.param("cardId")) w.defaultCard = null
            c.send()
        }
        router.post("$API/wallet/cards/{cardId}/default") { c ->
            val w = wallet(c.account)
            val id = c.param("cardId")
            w.defaultCard = if (id == "none") null else id.also { if (it !in w.cards) throw Fail(404, "CARD_NOT_FOUND") }
            c.send()
        }
        router.post("$API/wallet/envelopes/{envelopeId}/strike") { c ->
            (wallet(c.account).envelopes[c.param("envelopeId")] ?: throw Fail(404, "ENVELOPE_NOT_FOUND")).state = "struck"
            c.send()
        }
        router.post("$API/wallet/spends/{spendId}/check") { c -> c.send(obj("state" to wallet(c.account).spends[c.param("spendId")]?.state)) }
        router.get("$API/wallet/spends/{spendId}/verify") { c ->
            val s = wallet(c.account).spends[c.param("spendId")] ?: throw Fail(404, "SPEND_NOT_FOUND")
            c.send(obj("page" to "${backend.url}/wallet-verify/${s.id}"))
        }
        router.post("$API/wallet/spends/{spendId}/approve") { c ->
            val w = wallet(c.account)
            val s = w.spends[c.param("spendId")] ?: throw Fail(404, "SPEND_NOT_FOUND")
            if (s.state != "awaiting_approval") throw Fail(409, "SPEND_CLOSED")
            if (w.defaultCard == null) throw Fail(409, "CVC_REQUIRED")
            s.state = "approved"
            c.send(obj("state" to s.state))
        }

        router.get("$API/brain/vault") { c ->
            val mine = vault(c.account).values
            c.send(obj("keys" to mine.map { it.json() }, "counts" to mine.groupingBy { it.kind }.eachCount()))
        }
        router.get("$API/brain/vault/{service}") { c -> c.send(obj("state" to entry(c).state)) }
        // POST …/brain/vault {kind, service, label?, slots, values}: a new entry; card numbers go to the wallet.
        router.post("$API/brain/vault") { c ->
            val body = c.body()
            val service = body.str("service")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "VALUES_INVALID")
            val values = values(c)
            if (values.values.any { it.filter(Char::isDigit).length in 13..19 && it.all { ch -> ch.isDigit() || ch == ' ' || ch == '-' } }) {
                throw Fail(400, "CARDS_GO_TO_THE_WALLET")
            }
            val slots = body.arr("slots")?.mapNotNull { it as? JsonObject } ?: emptyList()
            val e = VaultEntry(backend.state.newId("cred"), body.str("kind") ?: "other", service, body.str("label"), slots)
            e.values.putAll(values)
            vault(c.account)[e.credId] = e
            c.send(obj("cred_id" to e.credId))
        }
        router.put("$API/brain/vault/{service}") { c ->
            val e = entry(c)
            e.values.putAll(values(c))
            c.send()
        }
        // POST …/brain/vault/{service} {values}: fills a card the bot left open.
        router.post("$API/brain/vault/{service}") { c ->
            val e = entry(c)
            if (e.state != "asked" && e.state != "open") throw Fail(409, "CARD_NOT_OPEN")
            e.values.putAll(values(c))
            e.state = "ready"
            c.send()
        }
        router.delete("$API/brain/vault/{service}") { c ->
            val e = entry(c)
            vault(c.account).remove(e.credId)
            c.send()
        }
    }
}
