package webview

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import app.model2.ScreenClosedReason

/**
 * The client of a takeover's screen WebView (app.dispatch.ActionLambda kind 27, kind 1 here): the page itself failing
 * to load ends the screen as dropped ([ScreenClosedReason.Network]); [state] takes the reason and [onEvent] hears it,
 * as the page's bridge (app.ui.WebBridge) hands on Ended and Idle.
 */
class ScreenWebViewClient(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val state: MutableState<Any?>,
    private val onEvent: (Any?) -> Any?,
) : WebViewClient() {
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            state.value = ScreenClosedReason.Network
            onEvent(ScreenClosedReason.Network)
        }
    }
}
