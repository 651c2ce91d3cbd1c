package app.explore

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.MonoApp
import ai.pellaro.mono.push.MonoFirebaseMessagingService
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.test.core.app.ApplicationProvider
import app.chat.Home
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end

/** Q04: the conversation shortcut a bot's push publishes opens that bot's river when the launcher starts it. */
@RunWith(RobolectricTestRunner::class)
class LauncherShortcutTest {
    private val backend = MonoBackend()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        controller?.end()
        backend.stop()
    }

    @Test
    fun aBotsConversationShortcutOpensItsRiver() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        System.setProperty("mono.font_host", backend.url)
        TestKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<MonoApp>()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
        Robolectric.setupService(MonoFirebaseMessagingService::class.java).onMessageReceived(
            RemoteMessage.Builder("mono@fcm").setData(mapOf("mono" to """{"mono":{"kind":"done","bot":"oak","bot_name":"Oak"},"aps":{"alert":"Booked."}}""")).build(),
        )
        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(app).single { it.id == "mono_conv_oak" }
        controller = Robolectric.buildActivity(MainActivity::class.java, shortcut.intent).setup()
        ShadowLooper.idleMainLooper()
        val activity = controller!!.get()
        assertEquals("oak", app.bookServices.selectedBotId.value)
        assertEquals(listOf(Home), activity.actionChannel.stack.map { it.destination })
    }
}
