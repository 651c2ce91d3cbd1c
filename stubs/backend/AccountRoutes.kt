// Stand-in for Mono's server (it can't be had): the account — summary, entitlement, profile,
// thinking quota, evening rhythm, web checkout/manage links, export and deletion (Mono alone, or the whole
// account on a ticket that its retry finishes). Billing answers
// unpaid: only a test's own call (MonoBackend.setPaid) makes an account paid. The https links it
// hands out are on the reserved .invalid domain, so nothing can reach them.
package stubs.backend

import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.JsonObject

class AccountRoutes(private val backend: MonoBackend) : Routes {
    private val state get() = backend.state

    private class Rhythm(var eveningAt: String = "21:30", var tonightPush: Boolean = true)

    private val rhythms = HashMap<String, Rhythm>()
    private val thinkingUsed = HashMap<String, Int>()

    /** Thinking added by top-ups bought on Play, in percent of the period, by account id. */
    private val thinkingExtra = HashMap<String, Int>()

    /** Thinking spent by a part's call (e.g. a chat turn), in percent of the period. */
    fun spendThinking(account: Account, pct: Int) {
        thinkingUsed[account.id] = minOf(100, (thinkingUsed[account.id] ?: 0) + pct)
    }

    /** Play purchase tokens a test's own call made, by account id. */
    private val playTokens = HashMap<String, MutableSet<String>>()

    /** A test's own call: the account bought something on Play with [token], which then verifies once. */
    fun playPurchase(email: String, token: String) = synchronized(backend.lock) {
        playTokens.getOrPut((backend.accountByEmail(email) ?: error("no account $email")).id) { HashSet() } += token
    }

    /** The membership plan (its short key, "plus.yearly") of each account billed by Google Play, by account id. */
    private val playPlans = HashMap<String, String>()

    /** A test's own call: the account is a member billed by Google Play on plan [productId] ("mono.membership.monthly"). */
    fun playMember(email: String, productId: String) = synchronized(backend.lock) {
        val a = backend.accountByEmail(email) ?: error("no account $email")
        a.paid = true
        playPlans[a.id] = shortKey(productId)
    }

    /** The Play plan of [email]'s account (its short key), or null when it isn't billed by Google Play. */
    fun playPlanOf(email: String): String? = synchronized(backend.lock) { backend.accountByEmail(email)?.id?.let { playPlans[it] } }

    private fun shortKey(productId: String) = productId.removePrefix("mono.").replace("membership.plus.", "plus.").replace("membership.", "member.")

    override fun register(router: Router) {
        router.get("$API/account") { c ->
            val a = c.account
            c.send(obj(
                "user_id" to a.id, "email" to a.email, "display_name" to a.displayName,
                "mind" to obj("models" to "Mono", "membership_line" to membershipLine(a), "about_line" to "Mono keeps your book."),
                "macs" to state.devicesOf(a).filter { it.platform == "macos" && it.state != "signed_out" }.map {
                    obj("device_id" to it.id, "name" to it.name, "online" to it.online, "working" to it.working,
                        "last_seen_ms" to it.lastSeenMs, "browser" to it.browser)
                },
                "shops" to backend.part<ShopRoutes>().summariesOf(a),
                "kind_packs_version" to "1",
                "flags" to obj("shop_open_in_app" to false, "trial_days" to 0, "rep_attach_window_days" to 30),
            ))
        }
        router.get("$API/account/entitlement") { c -> c.send(entitlement(c.account)) }
        router.get("$API/account/profile") { c -> c.send(obj("display_name" to c.account.displayName, "source" to c.account.source)) }
        router.get("$API/account/thinking") { c ->
            val a = c.account
            val used = thinkingUsed[a.id] ?: 0
            c.send(obj(
                "tier" to if (a.paid) "member" else "free", "state" to if (used >= 100) "out" else "ok",
                "used_pct" to used, "resets_at" to startOfNextDayMs(), "extra_pct" to (thinkingExtra[a.id] ?: 0),
                "first_done" to (used > 0), "topups" to emptyList<Any>(), "top" to emptyList<Any>(),
            ))
        }
        router.get("$API/brain/rhythm") { c -> c.send(rhythm(c.account)) }
        router.put("$API/brain/rhythm") { c ->
            val body = c.body()
            val r = rhythms.getOrPut(c.account.id) { Rhythm() }
            body.str("evening_at")?.let {
                if (!Regex("^([01]\\d|2[0-3]):[0-5]\\d$").matches(it)) throw Fail(400, "VALUES_INVALID")
                r.eveningAt = it
            }
            body.bool("tonight_push")?.let { r.tonightPush = it }
            c.send(rhythm(c.account))
        }
        router.get("$API/account/web-checkout") { c ->
            val a = c.account
            val shorts = listOf("member.monthly", "member.yearly", "plus.monthly", "plus.yearly", "thinking.small", "thinking.medium", "thinking.large")
            val prices = listOf("$9", "$90", "$19", "$190", "$5", "$10", "$20")
            c.send(obj(
                "member" to a.paid, "source" to if (!a.paid) null else if (a.id in playPlans) "google_play" else "stripe_web",
                "links" to shorts.associateWith { "$CHECKOUT/checkout/$it?account=${a.id}" },
                "prices" to shorts.zip(prices).toMap(),
                "change" to emptyMap<String, String>(),
            ))
        }
        // GET …/account/web-manage?return=app[&to=<short>] (the query sits in the app's path)
        router.get("$API/account/web-manage") { c ->
            val to = c.query("to")
            c.send(obj("url" to "$CHECKOUT/manage?account=${c.account.id}" + (to?.let { "&to=$it" } ?: "")))
        }
        router.post("$API/brain/health/delete") { c ->
            c.send(obj("deleted" to obj("records" to 0, "at_ms" to System.currentTimeMillis())))
        }
        router.post("$API/brain/export") { c -> c.sendBytes(export(c.account), "application/zip") }
        router.post("$API/account/delete") { c ->
            val body = c.body()
            val a = c.account
            // The whole account (scope "pellaro"): the deletion is begun and a ticket handed back; the ticket's
            // retry finishes it.
            if (body.str("scope") == "pellaro") {
                if (body.str("confirm") != "delete my whole account") throw Fail(400, "CONFIRM_REQUIRED")
                // The confirm-it's-you step: the sign-in code that POST …/account/delete/proof sent.
                val proof = backend.part<SessionRoutes>().challenges[body.str("challenge_id")]?.takeIf { it.email.equals(a.email, ignoreCase = true) }
                    ?: throw Fail(403, "PROOF_REQUIRED")
                if (proof.used || proof.tries >= 5 || System.currentTimeMillis() > proof.expiresMs) throw Fail(410, "CODE_EXPIRED")
                if (body.str("code")?.trim() != proof.code) {
                    proof.tries++
                    throw Fail(400, "CODE_INVALID")
                }
                proof.used = true
                val ticket = WholeTicket(state.newId("del"), state.newId("op"), state.secret(), a)
                wholeTickets[ticket.requestId] = ticket
                c.send(obj("request_id" to ticket.requestId, "operation_id" to ticket.operationId, "retry_token" to ticket.retryToken,
                    "begun" to true, "complete" to false))
                return@post
            }
            if (body.str("confirm") != "delete my mono account") throw Fail(400, "CONFIRM_REQUIRED")
            delete(a)
            c.send(obj(
                "deleted" to true,
                "still_billed" to obj("mono" to obj("google" to false, "apple" to false, "web" to a.paid, "stripe" to false)),
            ))
        }
        // chosen: POST …/account/delete/proof {email?}: a sign-in code to the account's own email (the mailbox), as
        // POST …/auth/email answers; the whole account's deletion hands it back.
        router.post("$API/account/delete/proof") { c ->
            val email = c.account.email ?: throw Fail(409, "EMAIL_UNKNOWN")
            if (c.body().str("email")?.equals(email, ignoreCase = true) == false) throw Fail(400, "EMAIL_MISMATCH")
            val now = System.currentTimeMillis()
            val code = (100000 + java.security.SecureRandom().nextInt(900000)).toString()
            val ch = SessionRoutes.EmailChallenge(state.newId("ch"), email, code, now + 600_000, now + 30_000, null)
            val session = backend.part<SessionRoutes>()
            session.challenges[ch.id] = ch
            session.mailbox += SessionRoutes.Mail(email, "Your Mono code", code, "", now)
            c.send(obj("challenge_id" to ch.id, "email" to email, "expires_at_ms" to ch.expiresMs, "resend_at_ms" to ch.resendMs))
        }
        // POST …/account/delete/{requestId}/retry {retry_token}: the whole account's deletion, finished.
        router.post("$API/account/delete/{requestId}/retry") { c ->
            val ticket = wholeTickets[c.param("requestId")]?.takeIf { it.account === c.account } ?: throw Fail(404, "TICKET_NOT_FOUND")
            if (c.body().str("retry_token") != ticket.retryToken) throw Fail(403, "RETRY_TOKEN_INVALID")
            val a = ticket.account
            delete(a)
            wholeTickets.remove(ticket.requestId)
            c.send(obj("request_id" to ticket.requestId, "begun" to true, "complete" to true,
                "still_billed" to obj(
                    "mono" to obj("google" to false, "apple" to false, "web" to a.paid),
                    "pellaro" to obj("complete" to true, "state" to "none", "sources" to emptyList<Any>()),
                )))
        }
        // chosen: POST …/account/play-purchase {product_id, purchase_token}: a Play purchase verified only when a test's
        // own call made its token (playPurchase); a membership makes the account paid.
        router.post("$API/account/play-purchase") { c ->
            val body = c.body()
            val token = body.str("purchase_token")
            if (token == null || playTokens[c.account.id]?.remove(token) != true) throw Fail(402, "PURCHASE_NOT_VERIFIED")
            // A membership makes the account paid on that plan; bought while it has a Play plan, it takes that
            // plan's place (a plan change).
            val product = body.str("product_id").orEmpty()
            if (product.startsWith("mono.membership.")) {
                c.account.paid = true
                playPlans[c.account.id] = shortKey(product)
            }
            // A thinking top-up adds to this period's allowance: small 10%, medium 30%, large 60%.
            val topup = when (product) { "mono.thinking.small" -> 10; "mono.thinking.medium" -> 30; "mono.thinking.large" -> 60; else -> 0 }
            if (topup > 0) thinkingExtra[c.account.id] = (thinkingExtra[c.account.id] ?: 0) + topup
            c.send(obj("verified" to true, "product_id" to body.str("product_id")))
        }
        // chosen: POST …/account/delete/{requestId}/cancel: the whole account's pending deletion stopped, its ticket dropped.
        router.post("$API/account/delete/{requestId}/cancel") { c ->
            val ticket = wholeTickets[c.param("requestId")]?.takeIf { it.account === c.account } ?: throw Fail(404, "TICKET_NOT_FOUND")
            wholeTickets.remove(ticket.requestId)
            c.send(obj("request_id" to ticket.requestId, "cancelled" to true))
        }
    }

    private class WholeTicket(val requestId: String, val operationId: String, val retryToken: String, val account: Account)

    private val wholeTickets = HashMap<String, WholeTicket>()

    private fun delete(a: Account) {
        a.deleted = true
        state.sessions.values.filter { it.account === a }.forEach { it.revoked = true }
        state.devicesOf(a).forEach { it.state = "signed_out" }
    }

    private fun membershipLine(a: Account) = if (a.paid) "You're a member." else "You're on the free plan."

    private fun entitlement(a: Account): JsonObject = if (a.paid && a.id in playPlans) {
        obj("tier" to "member", "state" to "active", "platform" to "android", "product" to playPlans[a.id],
            "period" to obj("end" to System.currentTimeMillis() + 30L * 86_400_000), "renews" to true,
            "source" to "google_play", "duplicates" to 0, "mind" to obj("models" to "Mono"))
    } else if (a.paid) {
        obj("tier" to "member", "state" to "active", "platform" to "web", "product" to "member.monthly",
            "period" to obj("end" to System.currentTimeMillis() + 30L * 86_400_000), "renews" to true,
            "source" to "stripe_web", "duplicates" to 0, "mind" to obj("models" to "Mono"))
    } else {
        obj("tier" to "free", "state" to "none", "renews" to false, "duplicates" to 0, "mind" to obj("models" to "Mono"))
    }

    private fun rhythm(a: Account): JsonObject {
        val r = rhythms.getOrPut(a.id) { Rhythm() }
        return obj("evening_at" to r.eveningAt, "tonight_push" to r.tonightPush)
    }

    private fun export(a: Account): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            fun put(name: String, json: JsonObject) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(json.toString().toByteArray(Charsets.UTF_8))
                zip.closeEntry()
            }
            put("account.json", obj("user_id" to a.id, "email" to a.email, "display_name" to a.displayName, "created_ms" to a.createdMs))
            put("devices.json", obj("devices" to state.devicesOf(a).map { it.json() }))
            put("rhythm.json", rhythm(a))
        }
        return out.toByteArray()
    }

    private fun startOfNextDayMs(): Long {
        val day = 86_400_000L
        return (System.currentTimeMillis() / day + 1) * day
    }

    companion object {
        const val CHECKOUT = "https://checkout.stub.invalid"
    }
}
