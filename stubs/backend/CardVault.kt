// Stand-in for the card tokenization service (it can't be had): the card vault that the wallet's card entry sends a
// card to, so that Mono's server only ever sees a token id. An https server on loopback, with a self-signed
// certificate made on this machine by the JDK's keytool (kept in the temp folder) that start() makes this JVM trust
// (the run and the tests); its host is the setting mono.cards_host (default localhost). POST /tokens with the
// wallet's key (header BT-API-KEY) and {type: "card", data: {number, expiration_month, expiration_year, cvc}}
// answers {id}: a wrong key is 401, a number that fails the Luhn check, a past expiry or a code that isn't 3–4
// digits is 400. The wallet's snapshot names it (cards_key, cards_base); adding a card by a token it issued shows
// that card's brand and last four, and the number 4000 0000 0000 0002 is declined there, as a card network would.
package stubs.backend

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.time.YearMonth
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class CardVault(private val backend: MonoBackend) : Routes {
    class Token(val id: String, val number: String, val expMonth: Int, val expYear: Int) {
        val last4: String get() = number.takeLast(4)
        val brand: String
            get() = when {
                number.startsWith("4") -> "visa"
                number.startsWith("34") || number.startsWith("37") -> "amex"
                number.take(2).toInt() in 51..55 || number.take(4).toInt() in 2221..2720 -> "mastercard"
                else -> "card"
            }
        /** The test number a card network declines. */
        val declined: Boolean get() = number == "4000000000000002"
    }

    /** The key the wallet hands the app for this vault (cards_key). */
    val key = "stand-in-key"
    val tokens = HashMap<String, Token>()
    private val router = Router()
    private var server: HttpsServer? = null
    private var executor: ExecutorService? = null

    /** The vault's base (cards_base), e.g. https://localhost:41235 */
    val url: String
        get() = "https://" + (System.getProperty("mono.cards_host") ?: "localhost") + ":" +
            (server?.address?.port ?: error("the card vault is not started"))

    // Its calls are on its own https server, not on the backend's.
    override fun register(router: Router) {}

    init {
        router.post("/tokens", open = true) { c ->
            if (c.header("BT-API-KEY") != key) throw Fail(401, "KEY_INVALID")
            c.send(obj("id" to tokenize(c.body()).id))
        }
    }

    /** A token for a card as the vault takes it (a test's own call may make one without the app). */
    fun tokenize(number: String, expMonth: Int, expYear: Int, cvc: String): Token = synchronized(backend.lock) {
        tokenize(obj("type" to "card", "data" to obj("number" to number, "expiration_month" to expMonth, "expiration_year" to expYear, "cvc" to cvc)))
    }

    private fun tokenize(body: kotlinx.serialization.json.JsonObject): Token {
        val card = body.obj("data")?.takeIf { body.str("type") == "card" } ?: throw Fail(400, "CARD_INVALID")
        val number = card.str("number")?.filter(Char::isDigit).orEmpty()
        val month = card.int("expiration_month") ?: 0
        val year = card.int("expiration_year") ?: 0
        val cvc = card.str("cvc").orEmpty()
        if (number.length !in 13..19 || !luhn(number)) throw Fail(400, "NUMBER_INVALID")
        if (month !in 1..12 || YearMonth.of(year, month).isBefore(YearMonth.now())) throw Fail(400, "EXPIRY_INVALID")
        if (cvc.length !in 3..4 || !cvc.all(Char::isDigit)) throw Fail(400, "CVC_INVALID")
        return Token("tok_" + UUID.randomUUID().toString().replace("-", ""), number, month, year).also { tokens[it.id] = it }
    }

    private fun luhn(number: String): Boolean =
        number.reversed().mapIndexed { i, ch -> (ch - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum() % 10 == 0

    fun start() {
        trust()
        // Under Robolectric the JVM's first security provider is Conscrypt, whose EC parameters the JDK's own TLS
        // can't start with; where Conscrypt is at hand the vault speaks TLS through it, as the app's client then does.
        val conscrypt = java.security.Security.getProvider("Conscrypt") ?: runCatching {
            Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null) as java.security.Provider
        }.getOrNull()
        val context = conscrypt?.let { SSLContext.getInstance("TLS", it) } ?: SSLContext.getInstance("TLS")
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(keyStore(), PASSWORD)
        context.init(kmf.keyManagers, null, null)
        val s = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.httpsConfigurator = HttpsConfigurator(context)
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "card-vault").apply { isDaemon = true } }
        s.executor = pool
        s.createContext("/") { router.handle(it, backend) }
        s.start()
        server = s
        executor = pool
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    companion object {
        private val PASSWORD = "stand-in".toCharArray()
        private val tmp = File(System.getProperty("java.io.tmpdir"))

        /** The vault's key and certificate (CN and SAN localhost), made once on this machine with keytool. */
        @Synchronized
        fun keyStore(): KeyStore {
            val file = File(tmp, "mono-card-vault-tls.p12")
            if (!file.isFile) {
                val made = File(tmp, "mono-card-vault-tls-" + UUID.randomUUID() + ".p12")
                val keytool = File(System.getProperty("java.home"), "bin/keytool").path
                val host = System.getProperty("mono.cards_host") ?: "localhost"
                val p = ProcessBuilder(
                    keytool, "-genkeypair", "-alias", "card-vault", "-keyalg", "EC", "-groupname", "secp256r1",
                    "-dname", "CN=$host", "-ext", "SAN=dns:$host", "-validity", "3650", "-storetype", "PKCS12",
                    "-keystore", made.path, "-storepass", String(PASSWORD), "-keypass", String(PASSWORD),
                ).redirectErrorStream(true).start()
                p.inputStream.readBytes()
                check(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0) { "keytool could not make the card vault's certificate" }
                // Another test JVM may have made one meanwhile: that one stays.
                runCatching { java.nio.file.Files.move(made.toPath(), file.toPath()) }
                made.delete()
            }
            return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD) } }
        }

        /** This JVM trusts the vault's certificate (the default trust store becomes one holding it). */
        @Synchronized
        fun trust() {
            val cert = keyStore().getCertificate("card-vault")
            val store = File(tmp, "mono-card-vault-trust-" + Integer.toHexString(cert.hashCode()) + ".p12")
            if (!store.isFile) {
                val trusted = KeyStore.getInstance("PKCS12").apply { load(null, null) }
                trusted.setCertificateEntry("card-vault", cert)
                val made = File(tmp, "mono-card-vault-trust-" + UUID.randomUUID() + ".p12")
                made.outputStream().use { trusted.store(it, PASSWORD) }
                runCatching { java.nio.file.Files.move(made.toPath(), store.toPath()) }
                made.delete()
            }
            System.setProperty("javax.net.ssl.trustStore", store.path)
            System.setProperty("javax.net.ssl.trustStorePassword", String(PASSWORD))
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        }
    }
}
