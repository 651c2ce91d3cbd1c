package app.model2

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.forgetFileProviderRoots
import testing.startAt
import testing.tap
import testing.texts
import testing.waitFor

/** The year of the days page shared as a picture (F12), from mono://page/month, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class YearShareTest {
    private val backend = MonoBackend()
    private val app get() = ApplicationProvider.getApplicationContext<MonoApp>()
    private var shown: ActivityController<MainActivity>? = null

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        forgetFileProviderRoots()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
    }

    @After
    fun stop() {
        shown?.end()
        backend.stop()
    }

    @Test
    fun theYearGoesToTheShareSheetAsAPicture() {
        val newYear = LocalDate.now().withDayOfYear(1)
        app.bookServices.brainStore.writePage("days/$newYear.md", "## 你\n- 09:30 walked to the river")
        val page = startAt("month").also { shown = it }.get()
        waitFor("the days", page) { "Year" in page.texts() && "Contents" !in page.texts() }
        page.tap("Year")
        waitFor("the year", page) { "Share this year" in page.texts() }
        page.tap("Share this year")
        waitFor("the share sheet", page) { shadowOf(page).peekNextStartedActivity() != null }
        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val picture = page.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(1080 to 1080, picture.width to picture.height)
        // January 1st, written, is shaded darker than December 31st (cells of 815.4 / 31 px from 197.1, 302.4).
        assertNotEquals(picture.getPixel(210, 315), picture.getPixel(197 + 30 * 815 / 31 + 13, 302 + 11 * 815 / 31 + 13))
        // Done: the chip can share again.
        waitFor("shared", page) { "Share this year" in page.texts() }
    }
}
