/*
 * Holds three suspend helpers. streamBytes resolves a URL or an API path, sends a GET, and emits
 * the response body to a flow collector in chunks of up to 512 bytes, mapping failures to
 * ApiError. clearNotification finds a matter by id, performs an action on it, may repost a
 * notification, and calls finish on the broadcast's pending result in every case. shareImage
 * renders a year image on the IO dispatcher, opens a share chooser for it, and resets a busy flag.
 */
package app.model2

import ai.pellaro.mono.MonoApp
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import app.paint.BookPaperScheme
import app.brain.DayIndex
import app.notification.NotificationHelper
import java.io.IOException
import java.time.LocalDate
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

@OptIn(InternalCoroutinesApi::class)
internal suspend fun streamBytes(
    client: MonoApiClient,
    input: String,
    sink: FlowCollector<ByteArray>,
) {
    val token = client.auth.token
    val finalUrl = if (input.startsWith("https://") || input.startsWith("http://")) input else (if (input.startsWith("/")) "https://api.service.example".trimEnd('/') + input else "https://api.service.example".trimEnd('/') + "/" + input)
    val url = finalUrl.toHttpUrl()
    // Asks the server for an uncompressed body, so the bytes emitted are the bytes the server
    // sent.
    val builder = Request.Builder().url(url).get()
        .header("Accept", "application/octet-stream")
        .header("Accept-Encoding", "identity")
        .header("Cache-Control", "no-cache")
    // Only the own API gets the bearer token.
    if (url.host == "https://api.service.example".toHttpUrl().host) {
        // Without a token, a request to the API host fails before any call is made.
        if (token == null) {
            throw ApiError("UNAUTHORIZED", 401)
        }
        builder.header("Authorization", "Bearer $token")
    }
    // The derived client keeps the original client's settings, but the 30 second read timeout
    // applies to each single read rather than to the whole download.
    val http = client.http.newBuilder().readTimeout(30, TimeUnit.SECONDS).build()
    val call = http.newCall(builder.build())
    // Cancels the HTTP call when the collecting coroutine is cancelled (not only once it completes, which waits for the call).
    val handle = coroutineContext[Job]?.invokeOnCompletion(onCancelling = true) { call.cancel() }
    val res = try {
        // Blocks the calling thread, because this function does not switch dispatcher.
        call.execute()
    } catch (e: IOException) {
        handle?.dispose()
        // If the IOException came from the cancel handler, this throws the coroutine's
        // cancellation instead of NETWORK.
        coroutineContext.ensureActive()
        throw ApiError.NETWORK
    }
    try {
        res.use {
            if (res.code !in 200..299) {
                if (res.code == 401 && url.host == "https://api.service.example".toHttpUrl().host) {
                    // Hands over the token this request actually sent.
                    client.auth.clear(token)
                }
                // A 401 becomes UNAUTHORIZED, and any other non-2xx code, for example 404, becomes
                // LISTEN_UNAVAILABLE carrying that code.
                throw ApiError(if (res.code == 401) "UNAUTHORIZED" else "LISTEN_UNAVAILABLE", res.code)
            }
            // A missing body ends the download quietly with nothing emitted, and use still closes
            // the response.
            val body = res.body ?: return
            val ins = body.byteStream()
            val buf = ByteArray(512)
            while (true) {
                val n = ins.read(buf)
                if (n <= 0) break
                // The buffer is reused for every read, so each chunk is copied; emitting buf
                // directly would let the next read overwrite chunks the collector still holds.
                sink.emit(buf.copyOf(n))
            }
        }
    } catch (e: IOException) {
        // A failed read or close is reported as a network error, a read the cancellation broke off as that cancellation.
        coroutineContext.ensureActive()
        throw ApiError.NETWORK
    } finally {
        // Removes the cancel handler so a finished call is not cancelled later through the job.
        handle?.dispose()
    }
}

internal suspend fun clearNotification(
    app: MonoApp?,
    kind: MatterAction,
    input: String?,
    context: Context,
    notificationId: Int,
    extra: String?,
    pending: BroadcastReceiver.PendingResult,
) {
    // The whole body sits inside try, so finish runs on the early returns and on errors too,
    // ending the receiver's asynchronous work.
    try {
        if (app == null) return
        val account = app.bookServices
        val matters = account.matterList.value
        var matter = matters.firstOrNull { matter -> matter.matterId == extra }
        if (matter == null) {
            val tracker = account.prefs2
            // Falls back to the first component of the tracker's observe(0L) result when the live
            // list lacks the matter.
            matter = tracker.observe(0L).first.firstOrNull { candidate -> candidate.matterId == extra }
        }
        if (matter == null) return
        account.prefs2.perform(matter, kind)
        if (input != null) {
            val nl = NotificationHelper(context)
            nl.show(notificationId, input)
            account.handlePendingNotifications(listOfNotNull(extra))
        }
    } catch (error: Exception) {
        // ignorable
    } finally {
        pending.finish()
    }
}

suspend fun CoroutineScope.shareImage(
    context: Context,
    state: MutableState<Boolean>,
    now: LocalDate,
    scheme: Locale,
    size: Int,
    age: BookPaperScheme,
    content: DayIndex,
    failed: MutableState<Boolean>,
) {
    try {
        // Rendering runs on the IO dispatcher so that file work stays off the caller's thread.
        val uri = withContext(Dispatchers.IO) { buildYearShareImage(context, content, size, now, scheme, age) }
        val intent = Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, uri)
        // Putting the URI in ClipData lets the read-permission flag reach whichever app is chosen.
        intent.setClipData(ClipData.newRawUri("App", uri))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, null))
    } catch (e: kotlin.coroutines.cancellation.CancellationException) {
        // Rethrown so that a cancelled scope is not reported to the UI as a failed share.
        throw e
    } catch (e: Exception) {
        // Tells the UI that sharing failed.
        failed.value = true
    } finally {
        // Clears the busy flag after success, failure or cancellation.
        state.value = false
    }
}
