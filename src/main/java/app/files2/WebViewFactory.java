/*
 * Builds and configures a WebView for a given Context and loads the captured HTML string into it.
 * In content mode it creates a ContentWebView that scrolls, nests scrolling and zooms; otherwise
 * it creates a plain WebView that takes no clicks, focus or touch.
 */
package app.files2;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;
import kotlin.jvm.functions.Function1;

public final class WebViewFactory implements Function1 {
    public final boolean $contentMode;
    public final int $surface;
    public final String $wrapped;

    public WebViewFactory(String wrapped, int surface, boolean contentMode) {
        this.$contentMode = contentMode;
        this.$surface = surface;
        this.$wrapped = wrapped;
    }

    @Override
    public final Object invoke(Object obj) {
        Context context = (Context) obj;
        // A null Context fails here with NullPointerException before any view is created.
        context.getClass();
        WebView contentWebView = this.$contentMode ? new ContentWebView(context) : new WebView(context);
        // Layer type 2 is the hardware layer.
        contentWebView.setLayerType(2, null);
        // $surface is used as a colour int for the background.
        contentWebView.setBackgroundColor(this.$surface);
        contentWebView.setOverScrollMode(0);
        contentWebView.setNestedScrollingEnabled(this.$contentMode);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript runs, while file access, content access and DOM storage are off.
        contentWebView.getSettings().setAllowFileAccess(false);
        contentWebView.getSettings().setAllowContentAccess(false);
        contentWebView.getSettings().setDomStorageEnabled(false);
        contentWebView.getSettings().setLoadWithOverviewMode(true);
        contentWebView.getSettings().setUseWideViewPort(true);
        contentWebView.getSettings().setBuiltInZoomControls(this.$contentMode);
        contentWebView.getSettings().setDisplayZoomControls(false);
        // Algorithmic darkening (API 33 and above) stays off: the page keeps the colours it is given.
        if (Build.VERSION.SDK_INT >= 33) {
            contentWebView.getSettings().setAlgorithmicDarkeningAllowed(false);
        }
        contentWebView.setVerticalScrollBarEnabled(this.$contentMode);
        contentWebView.setHorizontalScrollBarEnabled(false);
        if (!this.$contentMode) {
            contentWebView.setClickable(false);
            contentWebView.setFocusable(false);
            contentWebView.setLongClickable(false);
            // The listener consumes every touch, so a display-only view neither scrolls nor zooms.
            contentWebView.setOnTouchListener(new ConsumeTouchListener());
        }
        String str = this.$wrapped;
        // The tag holds the HTML string's hashCode, so two views built from equal HTML carry equal
        // tags.
        contentWebView.setTag(Integer.valueOf(str.hashCode()));
        // The HTML is loaded as UTF-8 text/html against a fixed base URL with no history URL.
        contentWebView.loadDataWithBaseURL("https://viewer.example/", str, "text/html", "UTF-8", null);
        return contentWebView;
    }
}
