/*
 * Runs on the WebView's thread when WebViewScriptPoster posts it. It evaluates a call to the
 * page's window.__monoDeliver with the stored script as the argument. Both kind values produce the
 * same JavaScript.
 */
package app.ui;

import android.webkit.WebView;

public final class ScriptRunnable implements Runnable {
    public final int kind;
    public final WebView view;
    public final String script;

    public ScriptRunnable(WebView view, String script, int kind) {
        this.kind = kind;
        this.view = view;
        this.script = script;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The && guard skips the call when the page has not defined __monoDeliver. script
                // is inserted as raw text, so it must already be a valid JavaScript expression.
                // The null callback discards the result.
                view.evaluateJavascript("window.__monoDeliver && window.__monoDeliver(" + script + ");", null);
                break;
            default:
                view.evaluateJavascript("window.__monoDeliver && window.__monoDeliver(" + script + ");", null);
                break;
        }
    }
}
