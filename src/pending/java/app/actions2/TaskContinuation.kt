/*
 * Runs one of eight jobs chosen by switchIndex 0 to 7. They write bytes or JSON to disk, open a
 * link, start motion coroutines, prepare a voice player, fetch kind packs, or gate a ready
 * callback. invoke copies the instance through create, which stores the coroutine scope in scope,
 * and then runs invokeSuspend on the copy. The three untyped arguments are cast per variant, so
 * callers must pass them in that variant's order; the secondary constructors fix the order for
 * variants 3 and 7. Most failures become null or Unit, while variant 6 throws ApiException and
 * variant 1 reports through a deferred.
 */
package app.actions2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.MutableState
import app.backend.ApiException
import app.backend.BackendClient
import app.model2.HttpMethod
import app.backend.KindPacksResult
import app.backend.MinBuildGate
import app.model.ItemStore
import app.model.Selection
import app.model.StoredItem
import app.motion.MotionState
import app.motion.sink.MotionSink
import app.motion.spec.MotionSpec
import app.motion.spec.MotionSpecTask
import app.voice.VoiceClient
import app.web.CachedPage
import app.web.PageCache
import com.google.firebase.messaging.w_2
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Suspend lambda whose body is picked by switchIndex; each variant reads firstArg, secondArg and
 * thirdArg as its own types, so the argument order must match that variant.
 */
// The card tokenization (switchIndex from 8) stands in the src/main copy.
class TaskContinuation(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val switchIndex: Int
) : suspend (CoroutineScope) -> Any? {
    /**
     * create sets this to the run's coroutine scope; variant 7 keeps its captured Selection here
     * instead, and create carries it over.
     */
    var scope: Any? = null

    /**
     * Reorders the arguments into the order variant 3 reads: items as firstArg, file as secondArg
     * and store as thirdArg.
     */
    constructor(file: File, items: List<StoredItem>, store: ItemStore) : this(items, file, store, 3)

    // Variant 7 keeps the captured selection in [scope] instead of the coroutine scope.
    constructor(
        selection: Selection?,
        onReady: () -> Unit,
        firstFlag: MutableState<Boolean>,
        secondFlag: MutableState<Boolean>
    ) : this(onReady, firstFlag, secondFlag, 7) {
        scope = selection
    }

    fun create(value: Any?): TaskContinuation {
        // Variant 7 is rebuilt through its own constructor, so the Selection stays in scope and
        // the coroutine scope passed in is dropped.
        if (switchIndex == 7) {
            return TaskContinuation(
                scope as Selection?,
                firstArg as () -> Unit,
                secondArg as MutableState<Boolean>,
                thirdArg as MutableState<Boolean>
            )
        }
        // Every other variant gets a fresh copy per run, which leaves this instance reusable for
        // later invocations.
        val continuation = TaskContinuation(firstArg, secondArg, thirdArg, switchIndex)
        continuation.scope = value
        return continuation
    }

    override suspend fun invoke(coroutineScope: CoroutineScope): Any? = create(coroutineScope).invokeSuspend()

    fun invokeSuspend(): Any? {
        return when (switchIndex) {
            0 -> {
                // Returns the written file, or null if creating the directory or writing the bytes
                // throws.
                val store = firstArg as w_2
                val file = secondArg as File
                val bytes = thirdArg as ByteArray
                runCatching {
                    (store.j as File).mkdirs()
                    file.writeBytes(bytes)
                    file
                }.getOrNull()
            }
            1 -> {
                // Tries a Custom Tab that shows the page title first; if that fails, it falls
                // through to a plain ACTION_VIEW intent.
                val uri = Uri.parse(firstArg as String)
                val activity = thirdArg as Activity
                val customTab = runCatching {
                    val tabsIntent = CustomTabsIntent.Builder().setShowTitle(true).build()
                    val intent = tabsIntent.intent
                    intent.data = uri
                    activity.startActivity(intent, tabsIntent.startAnimationBundle)
                }
                if (customTab.isFailure) {
                    // Fall back to any app that can view the link.
                    val fallback = runCatching {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                    // The deferred is completed with OPEN_FAILED only when both starts fail; this
                    // variant does not complete it on success.
                    if (fallback.isFailure) {
                        (secondArg as CompletableDeferred<*>).completeExceptionally(ExternalLinkError.OPEN_FAILED)
                    }
                }
                Unit
            }
            2 -> {
                // Serializes the page as version, html and, only when present, csp, then stores it
                // at the cache's file for secondArg.
                val file = (firstArg as PageCache).fileFor(secondArg as String)
                val page = thirdArg as CachedPage
                try {
                    file.parentFile?.mkdirs()
                    val text = buildJsonObject {
                        put("version", page.version)
                        put("html", page.html)
                        val csp = page.csp
                        if (csp != null) {
                            put("csp", csp.toJson())
                        }
                    }.toString()
                    // Write to a temporary file first, then move it into place.
                    val tmp = File(file.parentFile, file.name + ".tmp")
                    tmp.writeText(text, Charsets.UTF_8)
                    // If renameTo returns false, the text reaches the target by copying the temp
                    // file over it, and the temp file is then removed.
                    if (!tmp.renameTo(file)) {
                        tmp.copyTo(file, overwrite = true)
                        tmp.delete()
                    }
                } catch (t: Throwable) {
                    // Caching is best effort.
                }
                Unit
            }
            3 -> {
                val file = secondArg as File
                // Converts each item with ItemStore.toJson in list order and writes them as one
                // JSON array, so an empty list writes an empty array.
                val items = firstArg as List<StoredItem>
                try {
                    file.parentFile?.mkdirs()
                    val list = ArrayList<JsonElement>()
                    for (item in items) {
                        list.add(ItemStore.toJson(item))
                    }
                    val array = JsonArray(list)
                    // Write to a temporary file first, then move it into place.
                    val tmp = File(file.parentFile, file.name + ".tmp")
                    tmp.writeText(array.toString(), Charsets.UTF_8)
                    // When the rename fails, the array is written straight into the target and the
                    // temp file is deleted; any throw is swallowed and Unit is returned.
                    if (!tmp.renameTo(file)) {
                        file.writeText(array.toString(), Charsets.UTF_8)
                        tmp.delete()
                    }
                } catch (t: Throwable) {
                    // Saving is best effort.
                }
                Unit
            }
            4 -> {
                // Launches a MotionSpecTask with the spec and a MotionSinkTask with the sink in
                // the run's scope, both sharing one MotionState, and returns Unit without waiting
                // for them.
                val coroutineScope = scope as CoroutineScope
                val state = firstArg as MotionState
                coroutineScope.launch(block = MotionSpecTask(state, secondArg as MotionSpec, null, 0))
                coroutineScope.launch(block = MotionSinkTask(state, thirdArg as MotionSink, null, 14))
                Unit
            }
            5 -> {
                val context = firstArg as Context
                val url = secondArg as String
                val voiceClient = thirdArg as VoiceClient
                // created lives outside runCatching, so a player that fails during setup or
                // prepare is released before null is returned.
                var created: MediaPlayer? = null
                runCatching {
                    val player = MediaPlayer()
                    created = player
                    player.setAudioAttributes(
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build()
                    )
                    val headers = buildMap<String, String> {
                        // A null or blank access token sends no Authorization header; otherwise
                        // the header is Bearer followed by the token.
                        val token = voiceClient.apiClient.session.accessToken?.takeUnless { it.isBlank() }
                        val authorization = if (token != null) "Bearer $token" else null
                        if (authorization != null) {
                            put("Authorization", authorization)
                        }
                    }
                    player.setDataSource(context, Uri.parse(url), headers)
                    // prepare runs synchronously on the calling thread; the prepared player is
                    // returned, so releasing it falls to the caller.
                    player.prepare()
                    player
                }.onFailure { created?.release() }.getOrNull()
            }
            6 -> {
                val apiClient = firstArg as BackendClient
                val token = apiClient.session.accessToken
                // A null or blank etag sends no If-None-Match header, which makes the request
                // unconditional.
                val etag = secondArg as String?
                val headers = if (etag != null && !etag.isBlank()) {
                    mapOf("If-None-Match" to etag)
                } else {
                    emptyMap()
                }
                val request = apiClient.buildRequest(
                    HttpMethod.GET, "/api/mono/v1/kind-packs", thirdArg as Map<String, String>, null,
                    false, false, "application/json", headers, token
                )
                // Transport failures surface as ApiException.NETWORK_ERROR, and use closes the
                // response on every path below.
                val response = try {
                    apiClient.httpClient.newCall(request).execute()
                } catch (e: IOException) {
                    throw ApiException.NETWORK_ERROR
                }
                response.use {
                    // Only accept responses that were served by the API host itself.
                    if (response.request.url.host != "https://api.backend.example".toHttpUrl().host) {
                        throw ApiException.HOST_MISMATCH
                    }
                    // Runs before the status check, so it applies to 304 replies as well.
                    MinBuildGate.check(response.header("X-Mono-Min-Build"))
                    val newEtag = response.header("ETag")
                    // On 304 the result carries no body and keeps the sent etag when no new ETag
                    // arrives: if "abc" was sent and a 304 came back without an ETag, the result
                    // etag is "abc".
                    if (response.code == 304) {
                        KindPacksResult(true, null, newEtag ?: etag)
                    } else {
                        val body = response.body?.string() ?: ""
                        // A blank or unparsable body becomes an empty object, so error replies
                        // without JSON still get a code.
                        val json = runCatching {
                            if (body.isBlank()) {
                                JsonObject(emptyMap())
                            } else {
                                apiClient.json.parseToJsonElement(body).jsonObject
                            }
                        }.getOrDefault(JsonObject(emptyMap()))
                        if (response.code !in 200..299) {
                            // For a non-2xx reply, a primitive error field's content names the
                            // ApiException, and otherwise the name is UNAVAILABLE; a 503 with an
                            // empty body gives UNAVAILABLE with code 503.
                            val error = (json["error"] as? JsonPrimitive)?.contentOrNull ?: "UNAVAILABLE"
                            throw ApiException(error, response.code, null, json)
                        }
                        // A 2xx reply yields the parsed object and the reply's ETag, which is null
                        // when that header is absent.
                        KindPacksResult(false, json, newEtag)
                    }
                }
            }
            7 -> {
                // When a Selection is present, only firstFlag is raised; without one, onReady runs
                // only if both flags are already true, and otherwise nothing happens.
                val selection = scope as Selection?
                val firstFlag = secondArg as MutableState<Boolean>
                if (selection != null) {
                    firstFlag.value = true
                } else if (firstFlag.value && (thirdArg as MutableState<Boolean>).value) {
                    (firstArg as () -> Unit).invoke()
                }
                Unit
            }
            else -> throw IllegalStateException("Unknown switchIndex $switchIndex")
        }
    }
}
