package testing

import ai.pellaro.mono.MainActivity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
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
        ShadowLooper.idleMainLooper()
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
