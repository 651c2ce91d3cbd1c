/*
 * Takes a string, encodes it as a JSON string with kotlinx.serialization, and posts a
 * ScriptRunnable that passes it to the page's __monoDeliver. Kind 0 builds the runnable with kind
 * 1, and other kinds build it with kind 0. ScriptRunnable treats both the same.
 */
package app.ui;

import android.webkit.WebView;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WebViewScriptPoster implements Function1 {
    public final int kind;
    public final WebView view;

    public WebViewScriptPoster(WebView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke(Object value) {
        String message = (String) value;
        switch (this.kind) {
            case 0:
                {
                    // Encode the message as a JSON string literal before handing it to the page
                    String encoded = Json.Default.encodeToString((KSerializer) JsonElement.Companion.serializer(), JsonElementKt.JsonPrimitive(message));
                    WebView webView = this.view;
                    // post queues the runnable on the WebView's UI thread, so evaluation never
                    // happens on the calling thread. For example, the message He said "hi" is sent
                    // as "He said \"hi\"", which JavaScript reads back as the original text.
                    webView.post(new ScriptRunnable(webView, encoded, 1));
                    break;
                }
            default:
                {
                    String encoded = Json.Default.encodeToString((KSerializer) JsonElement.Companion.serializer(), JsonElementKt.JsonPrimitive(message));
                    WebView webView = this.view;
                    webView.post(new ScriptRunnable(webView, encoded, 0));
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
