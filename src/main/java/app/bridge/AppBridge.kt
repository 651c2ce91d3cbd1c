package app.bridge

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import app.card.CardSession
import app.ui.ScriptRunnable
import kotlinx.serialization.json.JsonPrimitive

/**
 * The host side of an app card's page in [web]: the messages of its [session] reach the page through
 * `window.__monoDeliver`; what the card says in its river goes to [sendMessage], and the http(s) links it opens to
 * [openLink]. The page's own messages reach the session through app.ui.JsMessageBridge (app.task.DispatchTask).
 */
internal class AppBridge(val session: CardSession, private val web: WebView, val sendMessage: (String) -> Unit) {
    val openLink: (String) -> Unit = { url ->
        runCatching { web.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    init {
        session.bridge = this
        // Each message goes to the page as a JSON string literal, on the view's UI thread.
        session.sink = { message -> web.post(ScriptRunnable(web, JsonPrimitive(message).toString(), 0)) }
    }
}
