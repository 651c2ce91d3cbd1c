package testing

import ai.pellaro.mono.MainActivity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

/** Starts MainActivity at the page that the link `mono://page/[path]` opens. */
fun startAt(path: String): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mono://page/$path"))).setup()
        .also { ShadowLooper.idleMainLooper() }

/** Runs the looper until [done] holds; after 20 s fails, naming [what] and the texts on [activity]'s screen. */
fun waitFor(what: String, activity: ComponentActivity, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what: " + activity.texts() }
        // The main looper's clock moves on as the wait does, so the app's delays on the main thread come due.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS)
        uiFrame()
        Thread.sleep(10)
    }
}

/**
 * Ends the activity: its pages leave first, so no answer on its way asks for a frame after the test (a frame left
 * scheduled is dropped with the looper's queue, and the next test's compositions wait for it).
 */
fun ActivityController<out ComponentActivity>.end() {
    get().setContent {}
    pause().stop().destroy()
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
}

/** Types [text] into the [index]th text field on screen, then waits for the page to recompose with it. */
fun ComponentActivity.typeInto(text: String, index: Int = 0) {
    val field = nodes().filter { SemanticsActions.SetText in it.config }[index]
    field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    waitFor("the text typed", this) { nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == text } }
}

/** The activity's window drawn onto a bitmap (under GraphicsMode NATIVE), to see what its images show. */
fun ComponentActivity.drawn(): Bitmap {
    nodes()
    val view = window.decorView
    return Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}

/** Whether some pixel of the bitmap is [color] (an ARGB int). */
fun Bitmap.shows(color: Int): Boolean = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }.contains(color)

/** A PNG of one [color], [size] pixels square. */
fun solidPng(color: Int, size: Int = 64): ByteArray =
    ByteArrayOutputStream().also { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
