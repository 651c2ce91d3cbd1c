package app.ui

import android.annotation.SuppressLint
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.actions2.SignedIn
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.model2.ApiError
import app.model2.TakeoverSession
import app.model2.WebTakeoverInfo
import app.model2.WebTakeoverView
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * A web takeover's page (drawItem's WebTakeover, `mono://page/web-takeover/<id>`, a `web.takeover` push): the step
 * the agent hands over in the browser, where and until when. While it is open the user opens the remote page here
 * (or, for a code step, sends the code), then says it is done or declines it; either ends it and goes back
 * ([chatHost]). [portrait] and [avatar] are the top and bottom insets.
 */
@Composable
fun showTaskDetail(takeoverId: String, portrait: Float, avatar: Float, sync: SyncManager, chatHost: () -> Unit) {
    val scope = rememberCoroutineScope()
    val session = remember(takeoverId) { TakeoverSession(sync.api, takeoverId) }
    var info by remember(takeoverId) { mutableStateOf<WebTakeoverInfo?>(null) }
    var missing by remember(takeoverId) { mutableStateOf(false) }
    var view by remember(takeoverId) { mutableStateOf<WebTakeoverView?>(null) }
    var code by remember(takeoverId) { mutableStateOf("") }
    var note by remember(takeoverId) { mutableStateOf<String?>(null) }
    var busy by remember(takeoverId) { mutableStateOf(false) }
    // An open takeover seen here is acknowledged (the shared click handler's kind 11, which raises [seen]): it is
    // handled here, its notification goes and the server tells the other devices.
    val seen = remember(takeoverId) { mutableStateOf(false) }
    LaunchedEffect(takeoverId) {
        try {
            info = sync.takeoverApi.loadOffer(takeoverId).also {
                if (it.state == "open") {
                    sync.keepRunEntry(it)
                    ActionLambda2(scope, seen, sync, it, 11).invoke()
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            missing = true
        }
    }

    fun act(block: suspend () -> Unit) {
        busy = true
        note = null
        scope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: ApiError) {
                note = if (e.status == 409 || e.status == 410) "This step is over." else "It didn't go through. Try again."
            } catch (e: Exception) {
                note = "It didn't go through. Try again."
            } finally {
                busy = false
            }
        }
    }

    Column(
        Modifier.fillMaxSize().padding(top = portrait.dp, bottom = avatar.dp).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        val shown = info
        LongSparseCleaner.titleText(shown?.what?.ifEmpty { null } ?: "In the browser", null)
        if (shown == null) {
            AgentLinkSheet.drawTextLabel(if (missing) "This step isn’t here any more." else "Loading…", TextStyle.caption, color = PaperType.Faint)
            AttachmentPicker.TextChip("Back", chatHost)
            return@Column
        }
        val now = System.currentTimeMillis()
        val open = shown.state == "open" && !shown.isExpiredBy(now)
        AgentLinkSheet.drawTextLabel(listOfNotNull(shown.host.ifEmpty { null }, shown.bot).joinToString(" · "), TextStyle.caption, color = PaperType.Faint, verbatim = true)
        AgentLinkSheet.drawTextLabel(
            when {
                shown.state == "done" -> "Done."
                shown.state == "declined" -> "Declined."
                !open -> "This step has expired."
                shown.expiresAtMs > 0 -> "Open for ${((shown.expiresAtMs - now) / 60_000).coerceAtLeast(1)} more min."
                else -> "Open."
            },
            TextStyle.body, verbatim = true,
        )
        if (shown.isPaid) AgentLinkSheet.drawTextLabel("This step pays. You confirm the payment yourself.", TextStyle.small, color = PaperType.Wet)
        if (open) {
            if (shown.kind == "code") {
                AgentLinkSheet.drawTextLabel("The code you were sent", TextStyle.caption, color = PaperType.Faint)
                BasicTextField(
                    value = code,
                    onValueChange = { code = it },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                    textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle,
                    singleLine = true,
                )
                AttachmentPicker.PrimaryButton("Send code", {
                    act {
                        sync.takeoverApi.sendCode(takeoverId, code.trim())
                        code = ""
                        note = "Sent."
                    }
                }, enabled = code.isNotBlank() && !busy)
            } else {
                val page = view
                if (page == null) {
                    AttachmentPicker.PrimaryButton("Open the page", {
                        act {
                            val device = (sync.api.auth.authStateFlow.value as? SignedIn)?.deviceId.orEmpty()
                            view = sync.takeoverApi.viewTakeover(takeoverId, device)
                        }
                    }, enabled = !busy)
                } else {
                    TakeoverWebView(page, { status -> if (status == "failed") note = "The page didn’t load. Try again." }, Modifier.fillMaxWidth())
                    // What is typed here goes into the page's focused field; a change erases and retypes only what
                    // differs from what was sent before (app.chat.ActionDispatcher2 case 13).
                    val sent = remember(takeoverId) { mutableStateOf<Any?>("") }
                    val typed = remember(takeoverId) { mutableStateOf<Any?>("") }
                    AgentLinkSheet.drawTextLabel("Type into the page", TextStyle.caption, color = PaperType.Faint)
                    BasicTextField(
                        value = typed.value as String,
                        onValueChange = { app.chat.ActionDispatcher2(scope, sent, typed, session, 13).invoke(it) },
                        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                        textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle,
                        singleLine = true,
                    )
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                AttachmentPicker.PrimaryButton("I’m done", {
                    act {
                        session.sendCommand("done", "done")
                        sync.saveRiverEntry(shown)
                        sync.removeRunEntry(takeoverId)
                        chatHost()
                    }
                }, enabled = !busy)
                // Declined once (wallet.ConnectLinkAction, MatterSyncCoroutine kind 24); the page goes back once the server took it.
                val declining = remember(takeoverId) { mutableStateOf(false) }
                val declined = remember(takeoverId) { mutableStateOf(false) }
                val decline = remember(shown) { wallet.ConnectLinkAction(scope, declining, sync, shown, declined) }
                if (declined.value) LaunchedEffect(Unit) { chatHost() }
                AttachmentPicker.SecondaryButton("Decline", decline, enabled = !busy && !declining.value)
            }
        } else {
            AttachmentPicker.TextChip("Back", chatHost)
        }
        note?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.small, color = PaperType.Faint) }
    }
}

/** The takeover's remote page in a web view, at the page's own proportions; [onStatus] hears "loaded" or "failed". */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun TakeoverWebView(view: WebTakeoverView, onStatus: (String) -> Unit, modifier: Modifier) {
    val ratio = if (view.width > 0 && view.height > 0) view.width.toFloat() / view.height else 0.75f
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(v: WebView, url: String?) = onStatus("loaded")

                    override fun onReceivedError(v: WebView, request: WebResourceRequest, error: WebResourceError) {
                        if (request.isForMainFrame) onStatus("failed")
                    }
                }
                loadUrl(view.url)
            }
        },
        modifier = modifier.aspectRatio(ratio),
        update = { if (it.url != view.url) it.loadUrl(view.url) },
    )
}
