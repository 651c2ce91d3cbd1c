package views

import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import cards.CardContent

/** A card's page ([content]'s html) in a web view (app.dispatch.LambdaDispatcher kind 25); it loads again only when the html changes. */
@Composable
fun CardView(content: CardContent) {
    AndroidView(
        factory = { context -> WebView(context) },
        update = { web ->
            if (web.tag != content.html) {
                web.tag = content.html
                web.loadDataWithBaseURL(null, content.html, "text/html", "utf-8", null)
            }
        },
        modifier = Modifier.fillMaxWidth().height(240.dp),
    )
}
