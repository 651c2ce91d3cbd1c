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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.ChatRoutes
import stubs.backend.MonoBackend
import testing.TestKeyStore

/** From the program's start: a mono://say link sends into the bot's river and the reply streams in; a matter struck and undone. */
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
            Thread.sleep(10)
        }
    }

    private fun signedInApp(): MonoApp = ApplicationProvider.getApplicationContext<MonoApp>().also { app ->
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
    }

    @Test
    fun aSayLinkSendsToTheBotAndTheReplyStreamsIntoItsRiver() {
        val app = signedInApp()
        backend.part<ChatRoutes>().queueReply("Noted: milk.")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mono://say?bot=mono&text=add%20milk&send=1"))
        Robolectric.buildActivity(MainActivity::class.java, link).setup().also { started += it }

        val sync = app.bookServices
        assertEquals("mono", sync.selectedBotId.value)
        val river = sync.getRiver("mono")
        waitFor("the reply") { river.uiState.value.lines.size == 2 && river.uiState.value.writingLineId == null }
        assertEquals(listOf(Who.you to "add milk", Who.it to "Noted: milk."), river.uiState.value.lines.map { it.who to it.text.trim() })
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
