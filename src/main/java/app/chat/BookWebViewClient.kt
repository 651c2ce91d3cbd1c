package app.chat

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.card.CardPrompt
import app.card.CardSession

/**
 * The client of an app card's WebView (ActionDispatcher2 case 7, kind 0): the view stays on the card's [document]
 * (a link the page follows doesn't load in it; the card opens links through its bridge's ui/open-link), and the
 * document failing to load while the view still shows it sends the card's [session] to its fallback.
 */
internal class BookWebViewClient(val kind: Int, val session: CardSession, val document: CardPrompt) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = true

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only the page itself counts (not a picture or script in it), and only while the view still holds this document.
        if (request.isForMainFrame && view.tag == document.serial) session.enterFallback("page " + error.description)
    }
}
