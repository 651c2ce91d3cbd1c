/*
 * Receives close codes from page script through a JavascriptInterface method and turns the two
 * recognised codes into a ScreenClosedReason. That reason is posted to the WebView, which applies
 * it together with the captured state and callback.
 */
package app.ui;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.firebase.messaging.PostedAction;

import app.model2.ScreenClosedReason;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;

public final class WebBridge {
    public final WebView webView;
    public final MutableState state;
    public final Function1 callback;

    public WebBridge(WebView webView, MutableState mutableState, Function1 function1) {
        this.webView = webView;
        this.state = mutableState;
        this.callback = function1;
    }

    @JavascriptInterface
    public final void postClose(int i) {
        ScreenClosedReason reason;
        // Code 4001 maps to Ended and code 4002 maps to Idle; any other code returns without
        // posting anything.
        if (i != 4001) {
            if (i != 4002) {
                reason = null;
            } else {
                reason = ScreenClosedReason.Idle;
            }
        } else {
            reason = ScreenClosedReason.Ended;
        }
        if (reason == null) {
            return;
        }
        // Hand the result back on the WebView's thread
        PostedAction postedAction = new PostedAction(reason, this.state, this.callback, 3);
        this.webView.post(postedAction);
    }
}
