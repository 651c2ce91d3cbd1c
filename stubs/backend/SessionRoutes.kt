// Stand-in for Mono's server (it can't be had): sign-in and the session — Google and Apple
// OAuth attempts with their code exchange, Google's native ID token, the email code — plus plain
// stand-ins of the providers' remote ends (Google's and Apple's consent pages, the mailbox) under
// /stub/…, which a test reaches through the server URL to play the person at the browser or inbox.
package stubs.backend

import java.net.URLEncoder
import kotlinx.serialization.json.JsonObject

class SessionRoutes(private val backend: MonoBackend) : Routes {
    private val state get() = backend.state

    class Attempt(
        val id: String,
        val provider: String,
        val mode: String,
        val state: String,
        val nonce: String,
        val challenge: String,
        val redirectUri: String,
        val expiresMs: Long,
    ) {
        /** Set by the provider's return (the code exchange): "google:<sub>" etc. */
        var identity: String? = null
        var email: String? = null
        var name: String? = null
        var cancelled = false
        var used = false
        var needsEmail = false
    }

    private class ProviderCode(val provider: String, val sub: String, val email: String?, val name: String?, val nonce: String, val redirectUri: String)
    private class IdToken(val sub: String, val email: String?, val name: String?, val nonce: String)

    class EmailChallenge(val id: String, val email: String, val code: String, val expiresMs: Long, val resendMs: Long, val attempt: Attempt?) {
        var tries = 0
        var used = false
    }

    class Mail(val to: String, val subject: String, val code: String, val link: String, val atMs: Long)

    val attempts = LinkedHashMap<String, Attempt>()
    private val codes = HashMap<String, ProviderCode>()
    private val idTokens = HashMap<String, IdToken>()
    val challenges = LinkedHashMap<String, EmailChallenge>()
    val mailbox = ArrayList<Mail>()

    override fun register(router: Router) {
        router.post("$API/auth/attempts", open = true, handler = ::startAttempt)
        router.post("$API/auth/attempts/finish", open = true, handler = ::finishAttempt)
        router.get("$API/auth/google/callback", open = true) { c ->
            c.redirect(providerReturn("google", c.query("code"), c.query("state"), c.query("error")))
        }
        router.post("$API/auth/apple/callback", open = true) { c ->
            val form = c.form()
            c.redirect(providerReturn("apple", form["code"], form["state"], form["error"]))
        }
        router.post("$API/auth/email", open = true, handler = ::startEmail)
        router.post("$API/auth/email/verify", open = true, handler = ::verifyEmail)
        router.get("$API/session") { c -> c.send(sessionJson(c.session, false)) }
        router.delete("$API/session") { c ->
            c.session.revoked = true
            c.send(obj("signed_out" to true))
        }

        // The providers' remote ends and the mailbox (stand-ins a test drives).
        router.get("/stub/google/authorize", open = true) { c -> consent(c, "google") }
        router.get("/stub/apple/authorize", open = true) { c -> consent(c, "apple") }
        router.get("/stub/google/id-token", open = true) { c ->
            val nonce = c.query("nonce") ?: throw Fail(400, "invalid_request")
            val email = c.query("email") ?: "test@example.com"
            val token = "stub-google-id." + state.secret()
            idTokens[token] = IdToken(subFor(email), email, c.query("name"), nonce)
            c.send(obj("id_token" to token))
        }
        router.get("/stub/mail", open = true) { c ->
            val to = c.query("to")
            val list = mailbox.filter { to == null || it.to.equals(to, ignoreCase = true) }
            c.send(obj("messages" to list.map { obj("to" to it.to, "subject" to it.subject, "code" to it.code, "link" to it.link, "at_ms" to it.atMs) }))
        }
    }

    /** POST …/auth/attempts {provider google|apple, return_challenge (base64url sha256 of the app's verifier), mode?} */
    private fun startAttempt(c: Call) {
        val body = c.body()
        val provider = body.str("provider") ?: throw Fail(400, "AUTH_UNAVAILABLE")
        val mode = body.str("mode") ?: "browser"
        val challenge = body.str("return_challenge")
        if (challenge == null || challenge.length != 43) throw Fail(400, "AUTH_RETURN_INVALID")
        if (provider !in setOf("google", "apple")) throw Fail(400, "AUTH_UNAVAILABLE")
        if (mode != "browser" && !(provider == "google" && mode == "google_native")) throw Fail(400, "AUTH_UNAVAILABLE")
        // The redirect is the server's callback; the stand-in consent pages return through it in-process.
        val redirect = backend.url.replaceFirst("http://", "https://") + "$API/auth/$provider/callback"
        val a = Attempt(state.secret(), provider, mode, state.secret(), state.secret(), challenge, redirect, System.currentTimeMillis() + 600_000)
        attempts[a.id] = a
        val out = linkedMapOf<String, Any?>(
            "attempt_id" to a.id, "state" to a.state, "nonce" to a.nonce, "expires_in" to 600, "mode" to mode,
        )
        when {
            provider == "google" && mode == "google_native" -> out["audience"] = GOOGLE_CLIENT
            provider == "google" -> {
                out["audience"] = GOOGLE_CLIENT
                out["redirect_uri"] = redirect
                out["app_return_uri"] = "mono://auth/google"
                out["authorization_url"] = "https://accounts.google.com/o/oauth2/v2/auth?" + query(
                    "client_id" to GOOGLE_CLIENT, "redirect_uri" to redirect, "response_type" to "code",
                    "scope" to "openid email profile", "state" to a.state, "nonce" to a.nonce,
                )
            }
            else -> {
                out["audience"] = APPLE_CLIENT
                out["client_id"] = APPLE_CLIENT
                out["redirect_uri"] = redirect
                out["app_return_uri"] = "mono://auth/apple"
                out["authorization_url"] = "https://appleid.apple.com/auth/authorize?" + query(
                    "client_id" to APPLE_CLIENT, "redirect_uri" to redirect, "response_type" to "code",
                    "response_mode" to "form_post", "scope" to "name email", "state" to a.state, "nonce" to a.nonce,
                )
            }
        }
        c.send(toJson(out))
    }

    /**
     * The provider's consent page: GET /stub/<provider>/authorize?<the authorization_url's query>
     * [&user=…&email=…&name=…&deny=1]. It issues a code to the redirect_uri, and the server's callback
     * exchanges it; the answer {code, return_url} carries the mono://auth/<provider> link the
     * browser would open in the app.
     */
    private fun consent(c: Call, provider: String) {
        val client = if (provider == "google") GOOGLE_CLIENT else APPLE_CLIENT
        if (c.query("client_id") != client || c.query("response_type") != "code") throw Fail(400, "invalid_request")
        val attemptState = c.query("state") ?: throw Fail(400, "invalid_request")
        val nonce = c.query("nonce") ?: throw Fail(400, "invalid_request")
        val redirect = c.query("redirect_uri") ?: throw Fail(400, "invalid_request")
        if (c.query("deny") != null) {
            c.send(obj("return_url" to providerReturn(provider, null, attemptState, "access_denied")))
            return
        }
        val email = c.query("email") ?: if (provider == "google") "test@example.com" else null
        // user= names the person at the provider (their sub stays the same); email= is what it shares.
        val sub = subFor(c.query("user") ?: email ?: "test-user")
        val code = state.secret()
        codes[code] = ProviderCode(provider, sub, email, c.query("name"), nonce, redirect)
        c.send(obj("code" to code, "return_url" to providerReturn(provider, code, attemptState, null)))
    }

    /** The server's OAuth callback: exchanges the code and gives the app-return link. */
    private fun providerReturn(provider: String, code: String?, attemptState: String?, error: String?): String {
        val a = attempts.values.firstOrNull { it.state == attemptState && it.provider == provider }
            ?: throw Fail(400, "AUTH_RETURN_INVALID")
        val base = "mono://auth/$provider?attempt_id=${a.id}"
        if (error != null) {
            a.cancelled = true
            return "$base&result=cancelled"
        }
        val pc = code?.let { codes.remove(it) }
        if (pc == null || pc.provider != provider || pc.nonce != a.nonce || pc.redirectUri != a.redirectUri) {
            return "$base&result=invalid"
        }
        a.identity = "$provider:${pc.sub}"
        a.email = pc.email
        a.name = pc.name
        return "$base&result=ok"
    }

    /** POST …/auth/attempts/finish {attempt_id, return_verifier, id_token? (google_native)} → session */
    private fun finishAttempt(c: Call) {
        val body = c.body()
        val a = attempts[body.str("attempt_id")] ?: throw Fail(404, "AUTH_RETURN_INVALID")
        val verifier = body.str("return_verifier") ?: throw Fail(400, "AUTH_RETURN_INVALID")
        if (State.b64url(State.sha256(verifier)) != a.challenge) throw Fail(400, "AUTH_RETURN_INVALID")
        if (a.used) throw Fail(400, "AUTH_RETURN_INVALID", state = "used")
        if (System.currentTimeMillis() > a.expiresMs) throw Fail(400, "AUTH_RETURN_INVALID", state = "expired")
        if (a.cancelled) throw Fail(400, "AUTH_CANCELLED")
        if (a.mode == "google_native") {
            val t = idTokens[body.str("id_token")]
            if (t == null || t.nonce != a.nonce) throw Fail(400, "AUTH_RETURN_INVALID")
            a.identity = "google:${t.sub}"
            a.email = t.email
            a.name = t.name
        }
        val identity = a.identity ?: throw Fail(409, "AUTH_PENDING", state = "pending")
        // Apple gives the email only the first time; an unknown Apple user without one goes on with
        // an email code bound to this attempt (POST …/auth/email with attempt_id).
        if (a.email == null && state.accounts.values.none { !it.deleted && identity in it.identities }) {
            a.needsEmail = true
            throw Fail(400, "AUTH_NEEDS_EMAIL", extra = mapOf("name" to a.name))
        }
        a.used = true
        val (account, created) = state.accountFor(identity, a.email, a.name, a.provider)
        c.send(sessionJson(state.newSession(account), created))
    }

    /**
     * POST …/auth/email {email, attempt_id?} → the challenge; the code goes to the stand-in mailbox.
     * With attempt_id (a provider sign-in that answered AUTH_NEEDS_EMAIL) the code finishes that attempt.
     */
    private fun startEmail(c: Call) {
        val body = c.body()
        val attempt = body.str("attempt_id")?.let { id ->
            attempts[id]?.takeIf { it.needsEmail && !it.used } ?: throw Fail(404, "AUTH_RETURN_INVALID")
        }
        val email = body.str("email")?.trim() ?: throw Fail(400, "EMAIL_INVALID")
        if (!Regex("^[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+$").matches(email)) throw Fail(400, "EMAIL_INVALID")
        val now = System.currentTimeMillis()
        challenges.values.lastOrNull { it.email.equals(email, ignoreCase = true) && !it.used && it.expiresMs > now }?.let {
            if (it.resendMs > now) throw Fail(429, "RESEND_TOO_SOON", retryAfter = ((it.resendMs - now + 999) / 1000).toInt())
        }
        val code = (100000 + java.security.SecureRandom().nextInt(900000)).toString()
        val ch = EmailChallenge(state.newId("ch"), email, code, now + 600_000, now + 30_000, attempt)
        challenges[ch.id] = ch
        mailbox += Mail(email, "Your Mono code", code, "mono://auth/email?challenge_id=${ch.id}&code=$code", now)
        c.send(obj("challenge_id" to ch.id, "email" to email, "expires_at_ms" to ch.expiresMs, "resend_at_ms" to ch.resendMs, "expires_in" to 600))
    }

    /** POST …/auth/email/verify {challenge_id, code, return_verifier? (for an attempt's challenge)} → session */
    private fun verifyEmail(c: Call) {
        val body = c.body()
        val ch = challenges[body.str("challenge_id")] ?: throw Fail(404, "CHALLENGE_NOT_FOUND")
        if (ch.used || ch.tries >= 5 || System.currentTimeMillis() > ch.expiresMs) throw Fail(410, "CODE_EXPIRED")
        if (body.str("code")?.trim() != ch.code) {
            ch.tries++
            throw Fail(400, "CODE_INVALID", extra = mapOf("tries_left" to 5 - ch.tries))
        }
        val a = ch.attempt
        if (a != null && (a.used || State.b64url(State.sha256(body.str("return_verifier").orEmpty())) != a.challenge)) {
            throw Fail(400, "AUTH_RETURN_INVALID")
        }
        ch.used = true
        val emailId = "email:" + ch.email.lowercase()
        val (account, created) = if (a != null) {
            a.used = true
            state.accountFor(a.identity!!, ch.email, a.name, a.provider).also { it.first.identities += emailId }
        } else {
            state.accountFor(emailId, ch.email, null, "email")
        }
        c.send(sessionJson(state.newSession(account), created))
    }

    private fun sessionJson(s: Session, created: Boolean): JsonObject = obj(
        "token" to s.token, "user_id" to s.account.id, "email" to s.account.email,
        "display_name" to s.account.displayName, "source" to s.account.source,
        "device_id" to s.deviceId, "new_account" to created,
    )

    private fun subFor(key: String) = "sub_" + State.b64url(State.sha256(key.lowercase())).take(16)

    private fun query(vararg pairs: Pair<String, String>) =
        pairs.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }

    companion object {
        const val GOOGLE_CLIENT = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"
        const val APPLE_CLIENT = "YOUR_APPLE_SERVICE_ID"
    }
}
