package app.files2

import android.content.Context
import android.view.MotionEvent
import android.webkit.WebView

/** The interactive web view of a file's page (WebViewFactory): it keeps its own scroll and zoom gestures from the page that holds it. */
class ContentWebView(context: Context) : WebView(context) {
    override fun onTouchEvent(event: MotionEvent): Boolean {
        parent?.requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(event)
    }
}
