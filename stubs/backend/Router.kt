// Stand-in for Mono's server (it can't be had): the routing helper of MonoBackend.
// A route is a method and a path pattern with {params}; its handler gets a Call that reads the
// bearer token, the query, a JSON or multipart body, and answers JSON, bytes or server-sent events.
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import java.io.IOException
import java.io.OutputStream
import java.net.URLDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

/** The API prefix every app call uses. */
const val API = "/api/mono/v1"

/** An error answer: status plus the body {"error","state"?,"wipe"?, extra…} and Retry-After. */
class Fail(
    val status: Int,
    val error: String,
    val state: String? = null,
    val wipe: Boolean? = null,
    val retryAfter: Int? = null,
    val extra: Map<String, Any?> = emptyMap(),
) : RuntimeException("$status $error")

/** Builds a JSON object from pairs; null values are left out. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject =
    JsonObject(pairs.filter { it.second != null }.associate { it.first to toJson(it.second) })

/** Any plain Kotlin value (String, Number, Boolean, Map, Iterable, JsonElement) as JSON. */
fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.filter { it.value != null }.associate { it.key.toString() to toJson(it.value) })
    is Iterable<*> -> JsonArray(value.map { toJson(it) })
    is Array<*> -> JsonArray(value.map { toJson(it) })
    else -> JsonPrimitive(value.toString())
}

fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.contentOrNull
fun JsonObject.long(key: String): Long? = (this[key] as? JsonPrimitive)?.let { it.longOrNull ?: it.contentOrNull?.toDoubleOrNull()?.toLong() }
fun JsonObject.int(key: String): Int? = long(key)?.toInt()
fun JsonObject.bool(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull
fun JsonObject.obj(key: String): JsonObject? = this[key] as? JsonObject
fun JsonObject.arr(key: String): JsonArray? = this[key] as? JsonArray

/** One part of a multipart body. */
class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray) {
    val text: String get() = String(bytes, Charsets.UTF_8)
}

/** A server-sent event stream; each write is flushed. A gone client throws IOException. */
class Sse(private val out: OutputStream) {
    fun event(name: String, data: JsonElement, id: Long? = null) {
        val b = StringBuilder()
        if (id != null) b.append("id: ").append(id).append('\n')
        b.append("event: ").append(name).append('\n')
        data.toString().split('\n').forEach { b.append("data: ").append(it).append('\n') }
        b.append('\n')
        write(b.toString())
    }

    fun comment(text: String) = write(": $text\n\n")

    private fun write(s: String) {
        out.write(s.toByteArray(Charsets.UTF_8))
        out.flush()
    }
}

/** One request being answered. */
class Call(val exchange: HttpExchange, val backend: MonoBackend, val params: Map<String, String>) {
    val method: String = exchange.requestMethod.uppercase()
    val path: String = exchange.requestURI.rawPath
    val query: Map<String, String?> = parseQuery(exchange.requestURI.rawQuery)
    private var sent = false
    private val rawBody: ByteArray by lazy { exchange.requestBody.readBytes() }

    fun param(name: String): String = params.getValue(name)
    fun query(name: String): String? = query[name]
    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /** The bearer token, or null when none was sent. */
    val token: String? get() = header("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()

    /** The signed-in session: a missing or unknown token is a 401. */
    val session: Session get() = backend.state.session(token) ?: throw Fail(401, "UNAUTHORIZED")
    val account: Account get() = session.account

    /** The JSON body; an empty body is {}. */
    fun body(): JsonObject {
        val text = String(rawBody, Charsets.UTF_8)
        if (text.isBlank()) return JsonObject(emptyMap())
        return runCatching { Json.parseToJsonElement(text).jsonObject }.getOrElse { throw Fail(400, "BAD_JSON") }
    }

    /** The body of an application/x-www-form-urlencoded post. */
    fun form(): Map<String, String?> = parseQuery(String(rawBody, Charsets.UTF_8))

    /** The parts of a multipart body (multipart/mixed or multipart/form-data). */
    fun multipart(): List<Part> {
        val type = header("Content-Type") ?: throw Fail(400, "NOT_MULTIPART")
        val boundary = Regex("boundary=\"?([^\";]+)\"?").find(type)?.groupValues?.get(1)
            ?: throw Fail(400, "NOT_MULTIPART")
        // ISO-8859-1 maps each byte to one char, so the split keeps the bytes as they were.
        val text = String(rawBody, Charsets.ISO_8859_1)
        return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { chunk ->
            val start = chunk.removePrefix("\r\n")
            val split = start.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            val headers = start.substring(0, split).split("\r\n").associate {
                it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim()
            }
            val content = start.substring(split + 4).removeSuffix("\r\n")
            val disposition = headers["content-disposition"].orEmpty()
            val name = Regex("(?<![a-z])name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            Part(name, fileName, headers["content-type"], content.toByteArray(Charsets.ISO_8859_1))
        }
    }

    fun wantsEvents(): Boolean = header("Accept").orEmpty().contains("text/event-stream")

    fun send(body: JsonElement = JsonObject(emptyMap()), status: Int = 200, headers: Map<String, String> = emptyMap()) =
        sendBytes(body.toString().toByteArray(Charsets.UTF_8), "application/json; charset=utf-8", status, headers)

    fun sendBytes(bytes: ByteArray, contentType: String, status: Int = 200, headers: Map<String, String> = emptyMap()) {
        if (sent) return
        sent = true
        exchange.responseHeaders.set("Content-Type", contentType)
        headers.forEach { (k, v) -> exchange.responseHeaders.set(k, v) }
        if (status == 204 || status == 304) {
            exchange.sendResponseHeaders(status, -1)
        } else {
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
        }
        exchange.responseBody.close()
    }

    /** A redirect (the app never follows one; the OAuth callbacks answer the browser with it). */
    fun redirect(location: String) = sendBytes(ByteArray(0), "text/plain", 302, mapOf("Location" to location))

    fun fail(f: Fail) {
        val body = obj("error" to f.error, "state" to f.state, "wipe" to f.wipe).let { JsonObject(it + obj(*f.extra.toList().toTypedArray())) }
        send(body, f.status, if (f.retryAfter != null) mapOf("Retry-After" to f.retryAfter.toString()) else emptyMap())
    }

    /**
     * Answers with a server-sent event stream. [block] writes events and may wait for changes with
     * [MonoBackend.await]; the stream ends when it returns, when the client goes away, or on stop().
     */
    fun events(block: (Sse) -> Unit) {
        sent = true
        exchange.responseHeaders.set("Content-Type", "text/event-stream")
        exchange.responseHeaders.set("Cache-Control", "no-cache")
        exchange.sendResponseHeaders(200, 0)
        try {
            block(Sse(exchange.responseBody))
        } catch (_: IOException) {
            // The client went away.
        } finally {
            runCatching { exchange.responseBody.close() }
        }
    }

    companion object {
        fun parseQuery(raw: String?): Map<String, String?> {
            if (raw.isNullOrEmpty()) return emptyMap()
            return raw.split('&').filter { it.isNotEmpty() }.associate {
                val i = it.indexOf('=')
                if (i < 0) URLDecoder.decode(it, "UTF-8") to null
                else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
            }
        }
    }
}

/** Method + path pattern → handler. Routes need a signed-in session unless registered open. */
class Router {
    private class Route(val method: String, val segments: List<String>, val open: Boolean, val handler: (Call) -> Unit) {
        val literals = segments.count { !it.startsWith("{") }

        fun match(parts: List<String>): Map<String, String>? {
            if (parts.size != segments.size) return null
            val params = HashMap<String, String>()
            for (i in parts.indices) {
                val s = segments[i]
                if (s.startsWith("{") && s.endsWith("}")) {
                    if (parts[i].isEmpty()) return null
                    params[s.substring(1, s.length - 1)] = URLDecoder.decode(parts[i], "UTF-8")
                } else if (s != parts[i]) {
                    return null
                }
            }
            return params
        }
    }

    private val routes = ArrayList<Route>()

    fun add(method: String, pattern: String, open: Boolean = false, handler: (Call) -> Unit) {
        routes += Route(method.uppercase(), split(pattern), open, handler)
    }

    fun get(pattern: String, open: Boolean = false, handler: (Call) -> Unit) = add("GET", pattern, open, handler)
    fun post(pattern: String, open: Boolean = false, handler: (Call) -> Unit) = add("POST", pattern, open, handler)
    fun put(pattern: String, open: Boolean = false, handler: (Call) -> Unit) = add("PUT", pattern, open, handler)
    fun patch(pattern: String, open: Boolean = false, handler: (Call) -> Unit) = add("PATCH", pattern, open, handler)
    fun delete(pattern: String, open: Boolean = false, handler: (Call) -> Unit) = add("DELETE", pattern, open, handler)

    /** Finds the route (the one with the most literal segments wins) and answers the exchange. */
    fun handle(exchange: HttpExchange, backend: MonoBackend) {
        val parts = split(exchange.requestURI.rawPath)
        val method = exchange.requestMethod.uppercase()
        val matching = routes.mapNotNull { r -> r.match(parts)?.let { r to it } }
        val found = matching.filter { it.first.method == method }.maxByOrNull { it.first.literals }
        val call = Call(exchange, backend, found?.second ?: emptyMap())
        try {
            synchronized(backend.lock) {
                try {
                    when {
                        found != null -> {
                            backend.injectedFailure(method, exchange.requestURI.rawPath)?.let { throw it }
                            if (!found.first.open) call.session
                            found.first.handler(call)
                        }
                        matching.isNotEmpty() -> throw Fail(405, "METHOD_NOT_ALLOWED")
                        else -> {
                            // Tells a part developer which call has no route yet.
                            System.err.println("MonoBackend: no route for $method ${exchange.requestURI.rawPath}")
                            throw Fail(404, "NOT_FOUND")
                        }
                    }
                    call.send()
                    backend.answered.merge("$method ${exchange.requestURI.rawPath}", 1, Int::plus)
                } finally {
                    backend.lock.notifyAll()
                }
            }
        } catch (f: Fail) {
            call.fail(f)
        } catch (e: IOException) {
            // The client went away.
        } catch (e: InterruptedException) {
            // stop() ended a stream or a long poll.
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { call.fail(Fail(500, "INTERNAL")) }
        } finally {
            exchange.close()
        }
    }

    private fun split(path: String): List<String> = path.trim('/').split('/')
}
