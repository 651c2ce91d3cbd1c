package app.install

import ai.pellaro.mono.MonoApp
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import ai.pellaro.mono.MainActivity
import testing.end
import testing.texts
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.tap
import stubs.backend.UpdateRoutes
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    private val app: MonoApp = ApplicationProvider.getApplicationContext()
    private val backend get() = Companion.backend

    companion object {
        // Started before the app is, so the app's own check at start goes to the stand-in.
        private val backend = MonoBackend()

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend.start()
            backend.part<UpdateRoutes>().publish()
            System.setProperty("mono.server_url", backend.url)
            System.setProperty("mono.font_host", backend.url)
            TestKeyStore.install()
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            backend.stop()
            System.clearProperty("mono.server_url")
        }
    }

    @Before
    fun roomToSpare() = room(100_000)

    // Each activity ends with its test, so no frame it asked for outlives the looper's queue.
    private val opened = mutableListOf<ActivityController<out ComponentActivity>>()

    private fun screen() = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { opened += it }

    @After
    fun firstRelease() {
        opened.forEach { it.end() }
        backend.part<UpdateRoutes>().publish()
    }

    /** Free room in the updates folder, in 4 KiB blocks. */
    private fun room(blocks: Int) = ShadowStatFs.registerStats(File(app.cacheDir, "updates"), blocks, blocks, blocks)

    private fun waitFor(checker: UpdateChecker, done: (InstallState) -> Boolean): InstallState {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            testing.uiFrame()
            if (done(checker.state.value)) return checker.state.value
            Thread.sleep(25)
        }
        error("state stayed ${checker.state.value}")
    }

    private fun updates() = File(app.cacheDir, "updates").listFiles().orEmpty().map { it.name }

    @Test
    fun anOfferedUpdateIsDownloadedCheckedAndHandedToTheInstaller() {
        // The app's own updater: MonoApp checked at start and follows the activities.
        val checker = app.bookServices.appSettings!!
        assertEquals(27, (waitFor(checker) { it is Available } as Available).manifest.versionCode)
        // The program's screen shows the update sheet in front of the app.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }
        val activity = screen.get()
        testing.waitFor("the update sheet", activity) { "Download and install" in activity.texts() }
        // The sheet also offers the Android download page on the web (LinkOpener kind 1).
        activity.tap("Download it from the website")
        assertEquals("https://vendor.example/d/app-android", shadowOf(activity).nextStartedActivity!!.dataString)
        activity.tap("Download and install")
        // Robolectric's package manager does not let the app install packages yet.
        val waiting = waitFor(checker) { it is NeedsInstallPermission } as NeedsInstallPermission
        assertEquals(27, waiting.manifest.versionCode)
        assertEquals(listOf("Mono-1.2.0-27.apk"), updates())

        testing.waitFor("the settings step", activity) { "Open settings" in activity.texts() }
        activity.tap("Open settings")
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).nextStartedActivity!!.action)

        // Back from the settings with installing allowed: the kept APK is checked again and installed.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        screen.pause().resume()
        waitFor(checker) { it is ReadyToInstall }
        // The installer starts from the main thread.
        var started: Intent? = null
        repeat(200) { if (started == null) { Thread.sleep(10); ShadowLooper.idleMainLooper(); started = shadowOf(activity).nextStartedActivity } }
        val install = started!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://ai.pellaro.mono.fileprovider/updates/Mono-1.2.0-27.apk", install.dataString)
    }

    @Test
    fun aDownloadWhoseChecksumDiffersIsRejectedAndDeleted() {
        backend.part<UpdateRoutes>().publish("1.3.0", 28, ByteArray(5000) { 7 }, sha256 = "0".repeat(64))
        val checker = UpdateChecker(app)
        checker.startUpdate(screen().get())
        assertEquals(28, (waitFor(checker) { it is VerifyFailed } as VerifyFailed).manifest.versionCode)
        assertEquals(emptyList<String>(), updates())
    }

    @Test
    fun anUpdateNeedsItsSizeAndRoomToSpare() {
        room(8_000)
        val checker = UpdateChecker(app)
        checker.startUpdate(screen().get())
        waitFor(checker) { it is NotEnoughSpace }
        assertEquals(emptyList<String>(), updates())
    }

    @Test
    fun aDueCheckOffersTheUpdateAndTheSheetDismissesIt() {
        val checker = app.bookServices.appSettings!!
        assertFalse((waitFor(checker) { it is Available } as Available).isDismissedOnToday)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }.get()
        testing.waitFor("the update sheet", activity) { "Not now" in activity.texts() }
        activity.tap("Not now")
        testing.waitFor("the app behind the sheet", activity) { "Update Mono" !in activity.texts() }
        assertTrue((checker.state.value as Available).isDismissedOnToday)

        // A second check within six hours does not run.
        val again = UpdateChecker(app)
        again.checkIfDue()
        Thread.sleep(300)
        assertEquals(Idle, again.state.value)
    }

    @Test
    fun theNextStartClearsTheDownloadsAnEarlierRunLeft() {
        val stale = File(File(app.cacheDir, "updates").apply { mkdirs() }, "Mono-1.1.0-26.apk").apply { writeBytes(ByteArray(10)) }
        // The app starts again (as after an update was installed): MonoApp's start clears the folder.
        app.onCreate()
        repeat(200) { if (stale.exists()) Thread.sleep(25) }
        assertEquals(emptyList<String>(), updates())
    }

    @Test
    fun aReleaseNoNewerThanTheAppIsNotOffered() {
        backend.part<UpdateRoutes>().publish("1.1.0", 26, ByteArray(10) { 1 })
        val checker = UpdateChecker(app)
        checker.startUpdate(screen().get())
        waitFor(checker) { it === Idle }
    }
}
