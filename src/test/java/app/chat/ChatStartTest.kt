package app.chat

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.model.MatterState
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import stubs.backend.ChatRoutes
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.nodes
import testing.tap
import testing.texts

/** From the program's start: a bot's river from its link, its composer sending and attaching; a mono://say link drafts, or from the assist screen sends into the bot's river and the reply streams in; a matter struck and undone. */
@RunWith(RobolectricTestRunner::class)
class ChatStartTest {
    private val started = ArrayList<org.robolectric.android.controller.ActivityController<*>>()
    private val backend = MonoBackend()

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
    }

    @After
    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        backend.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            ShadowLooper.idleMainLooper()
            testing.uiFrame()
            Thread.sleep(10)
        }
    }

    private fun signedInApp(): MonoApp = ApplicationProvider.getApplicationContext<MonoApp>().also { app ->
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
    }

    @Test
    fun aFileAttachedInTheComposerUploadsAndGoesWithTheNextMessage() {
        val app = signedInApp()
        val file = java.io.File(app.cacheDir, "menu.pdf").apply { writeBytes("%PDF-1.4 menu".toByteArray()) }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mono://river?bot=mono"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().also { started += it }.get()
        waitFor("the composer") { "Attach" in activity.texts() }
        activity.tap("Attach")
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor("the upload") { "menu.pdf" in activity.texts() }
        activity.tap("Send")
        waitFor("the turn") { backend.part<ChatRoutes>().turns.isNotEmpty() }
        assertEquals(1, backend.part<ChatRoutes>().turns.single().files.size)
        waitFor("the reply") { app.bookServices.getRiver("mono").uiState.value.thinking == null }
    }

    @Test
    fun aPhotoFromTheCameraJoinsTheDraftOnceTheCameraIsAllowed() {
        val app = signedInApp()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mono://river?bot=mono"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().also { started += it }.get()
        waitFor("the composer") { "Photo" in activity.texts() }
        // Not allowed yet: the camera's permission is asked for first.
        activity.tap("Photo")
        assertEquals(listOf(android.Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        activity.tap("Photo")
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val photo = camera.intent.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        java.io.File(app.cacheDir, "camera/" + photo.lastPathSegment).writeBytes(byteArrayOf(1, 2, 3))
        shadowOf(activity).receiveResult(camera.intent, android.app.Activity.RESULT_OK, Intent())
        waitFor("the photo in the draft") { app.bookServices.getRiver("mono").uiState.value.draftAttachments.any { it.name == photo.lastPathSegment && !it.uploading && it.failedUri == null } }
    }

    @Test
    fun aSayLinkOnlyDraftsButSendsFromTheAssistScreenAndTheReplyStreamsIntoItsRiver() {
        val app = signedInApp()
        backend.part<ChatRoutes>().queueReply("Noted: milk.")
        // From a page or another app, send=1 leaves the text as the bot's draft and sends nothing.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mono://say?bot=mono&text=add%20milk&send=1"))
        Robolectric.buildActivity(MainActivity::class.java, link).setup().also { started += it }

        val sync = app.bookServices
        assertEquals("mono", sync.selectedBotId.value)
        val river = sync.getRiver("mono")
        assertEquals("add milk" to emptyList<RiverLine>(), river.uiState.value.draft to river.uiState.value.lines)
        // The assist screen's Send carries MainActivity's key: that link sends.
        Robolectric.buildActivity(MainActivity::class.java, Intent(link).putExtra(MainActivity.SAY_KEY, MainActivity.sayKey)).setup().also { started += it }
        waitFor("the reply") { river.uiState.value.lines.size == 2 && river.uiState.value.writingLineId == null }
        assertEquals(listOf(Who.you to "add milk", Who.it to "Noted: milk."), river.uiState.value.lines.map { it.who to it.text.trim() })
    }

    @Test
    fun aRiverLinkOpensTheBotsRiverWhoseComposerSendsAndStreamsTheReply() {
        val app = signedInApp()
        backend.part<ChatRoutes>().queueReply("Booked for Friday.")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mono://river?bot=helper"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().also { started += it }.get()
        waitFor("the river") { "helper" in activity.texts() && "Write to helper" in activity.texts() }
        assertTrue("the empty river's prompt", "Say a word to helper." in activity.texts())
        activity.nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("book the dentist"))
        ShadowLooper.idleMainLooper()
        assertEquals("book the dentist", app.bookServices.getRiver("helper").uiState.value.draft)
        activity.tap("Send")
        waitFor("the reply on screen") { "Booked for Friday." in activity.texts().map { it.trim() } }
        assertTrue("book the dentist" in activity.texts() && "Write to helper" in activity.texts() && "Say a word to helper." !in activity.texts())
        assertEquals(listOf("helper" to "book the dentist"), backend.part<ChatRoutes>().turns.map { it.bot to it.said })
    }

    @Test
    fun aStruckMatterLeavesTheListAndComesBackOnUndo() = runBlocking {
        val app = signedInApp()
        Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }
        val sync = app.bookServices
        val id = backend.part<ChatRoutes>().openMatter("ann@example.com", "Renew the passport")
        sync.refresh()
        assertEquals(listOf(id), sync.matterList.value.map { it.matterId })

        delayedStrike(sync, id)
        assertEquals(MatterState.Dropped, sync.matterList.value.single().matterState())
        delayedUnstrike(sync, id)
        assertTrue(sync.matterList.value.single().isActive())
    }
}
