package app.card

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.actions2.MonoApi
import app.bridge.AppBridge
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

/**
 * An app card on its river line: its session loads the card's page from its connection and the page shows in a
 * WebView under the card's CSP; while it loads, the card's name; once the session fell back, the card's fallback
 * text, with Retry (a new session) once the fallback was handed on. What the page says in the river goes to [onMessage].
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun AppCardView(card: AppCard, api: MonoApi, onMessage: (String) -> Unit, modifier: Modifier = Modifier) {
    val scope = rememberCoroutineScope()
    val session = remember(card.cardId) { CardSession(card, card.service, CardRepository(api), scope) }
    DisposableEffect(session) {
        session.startTimers()
        onDispose { session.cancelTimers() }
    }
    val state by session.stateFlow.collectAsState()
    val load = state.load
    Column(modifier) {
        when {
            state.phase == ConnectionState.Fallback -> {
                AgentLinkSheet.drawTextLabel(card.fallback.ifEmpty { card.name }, TextStyle.caption, color = PaperType.Ink2, verbatim = true)
                if (state.needsReconnect) AttachmentPicker.TextChip("Retry", { app.ui.ModeSwitchAction(session, 0).invoke() }, dense = true)
            }
            load != null -> AndroidView(
                factory = { context ->
                    // The card's view (ActionDispatcher2 case 7): scripts on, no storage, files or extra windows, the page's
                    // bridge under monoAppCardBridge, the card's own client, the page loaded; then its JSON-RPC bridge.
                    (app.chat.ActionDispatcher2(app.ui.JsMessageBridge(session), session, card, load, 7).invoke(context) as WebView).apply {
                        AppBridge(session, this, onMessage)
                    }
                },
                update = { web ->
                    // A page is loaded once: a recomposition with the same load leaves the page as it runs.
                    if (web.tag != load.serial) {
                        web.tag = load.serial
                        web.loadDataWithBaseURL(load.baseUrl, load.html, "text/html", "utf-8", null)
                    }
                },
                modifier = Modifier.fillMaxWidth().height((state.reportedHeightDp ?: 240f).dp),
            )
            else -> AgentLinkSheet.drawTextLabel(
                if (state.slow) "Opening ${card.name}…" else card.name, TextStyle.caption, color = PaperType.Faint, verbatim = true,
            )
        }
    }
}
