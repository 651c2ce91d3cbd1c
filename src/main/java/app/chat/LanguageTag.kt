/*
 * Packs many small callbacks into one class: each instance binds a string and an integer kind, and
 * invoke casts its argument to the type that kind expects. Some kinds compare an id or return a
 * copy with new text, some set semantics labels and roles, and others create or update a web view
 * or video view. The create kinds (8, 12) store a tag on the view so the matching update kinds (9
 * or 10, 13) can skip reloading when the bound string is unchanged. An argument of the wrong type
 * for the kind throws ClassCastException.
 */
package app.chat

import android.content.Context
import android.net.Uri
import android.os.Build
import android.webkit.WebView
import android.widget.VideoView
import app.brain.BrainOp
import app.files2.ContentWebView
import app.files2.VideoPreparedListener
import app.ui.SilentMediaErrorListener

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
/** Callbacks bound to one string [value]; [kind] picks the behaviour. */
class LanguageTag(val value: String, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (kind) {
            // Predicate form: true when the target's id equals the bound string.
            0 -> return (o as HapticTarget).id == value
            // Kinds 1 and 2 behave the same, returning a copy of the line whose text is the bound
            // string.
            1 -> return (o as RiverLine).copy(text = value)
            2 -> return (o as RiverLine).copy(text = value)
            3 -> return (o as FormState).copy(text = value)
            4 -> return (o as BrainOp).opId == value
            5 -> {
                val receiver = o as SemanticsPropertyReceiver
                receiver.contentDescription = value
                return Unit
            }
            6 -> {
                // Kinds 6 and 7 do the same thing: the label plus the Button role.
                val receiver = o as SemanticsPropertyReceiver
                receiver.contentDescription = value
                receiver.role = Role.Button
                return Unit
            }
            7 -> {
                val receiver = o as SemanticsPropertyReceiver
                receiver.contentDescription = value
                receiver.role = Role.Button
                return Unit
            }
            8 -> {
                // Builds a web view that shows the bound string as HTML, with JavaScript on but
                // file access, content access and DOM storage off.
                val view = ContentWebView(o as Context)
                view.setLayerType(2, null)
                view.setBackgroundColor(-657933)
                view.overScrollMode = 0
                view.isNestedScrollingEnabled = true
                view.settings.javaScriptEnabled = true
                view.settings.allowFileAccess = false
                view.settings.allowContentAccess = false
                view.settings.domStorageEnabled = false
                view.settings.builtInZoomControls = true
                view.settings.displayZoomControls = false
                view.settings.loadWithOverviewMode = true
                view.settings.useWideViewPort = true
                // isAlgorithmicDarkeningAllowed exists only from API 33, so it is set only on
                // those versions.
                if (Build.VERSION.SDK_INT >= 33) {
                    view.settings.isAlgorithmicDarkeningAllowed = false
                }
                view.isVerticalScrollBarEnabled = true
                // The tag stores the hash of the HTML so that kinds 9 and 10 can tell whether the
                // content changed.
                view.tag = value.hashCode()
                view.loadDataWithBaseURL("https://mono.local/", value, "text/html", "UTF-8", null)
                return view
            }
            9 -> {
                val view = o as ContentWebView
                // Reloads only when the stored hash differs, so repeated calls with the same HTML
                // leave the loaded page alone.
                if (view.tag != value.hashCode()) {
                    view.tag = value.hashCode()
                    view.loadDataWithBaseURL("https://mono.local/", value, "text/html", "UTF-8", null)
                }
                return Unit
            }
            10 -> {
                // Same as kind 9 but accepts any WebView.
                val view = o as WebView
                if (view.tag != value.hashCode()) {
                    view.tag = value.hashCode()
                    view.loadDataWithBaseURL("https://mono.local/", value, "text/html", "UTF-8", null)
                }
                return Unit
            }
            11 -> {
                val receiver = o as SemanticsPropertyReceiver
                receiver.contentDescription = value
                receiver.role = Role.Image
                return Unit
            }
            12 -> {
                // Only https values get a URI, but the tag is set in every case, so a later kind
                // 13 call with the same string does nothing.
                val view = VideoView(o as Context)
                view.setOnPreparedListener(VideoPreparedListener(view, 2))
                view.setOnErrorListener(SilentMediaErrorListener())
                if (value.startsWith("https://")) {
                    view.setVideoURI(Uri.parse(value))
                }
                view.tag = value
                return view
            }
            13 -> {
                val view = o as VideoView
                // Switches the source only when the string changed and starts with https; playback
                // is stopped before the new URI is set.
                if (view.tag != value && value.startsWith("https://")) {
                    view.tag = value
                    view.stopPlayback()
                    view.setVideoURI(Uri.parse(value))
                }
                return Unit
            }
            else -> {
                // Every unlisted kind, negatives included, only sets the content description.
                val receiver = o as SemanticsPropertyReceiver
                receiver.contentDescription = value
                return Unit
            }
        }
    }
}
