package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import app.card.CardSession;
import app.task.DispatchTask;

/**
 * JavaScript calls this on a background thread, so each message is posted to the main looper. Null
 * and empty messages are dropped.
 */
public final class JsMessageBridge {
    public final CardSession session;

    public JsMessageBridge(CardSession cardSession) {
        this.session = cardSession;
    }

    @JavascriptInterface
    public final void postMessage(String message) {
        if (message != null && message.length() != 0) {
            new Handler(Looper.getMainLooper()).post(new DispatchTask(14, this.session, message));
        }
    }
}
