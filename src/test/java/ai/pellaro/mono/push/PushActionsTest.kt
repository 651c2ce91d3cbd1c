package ai.pellaro.mono.push

import ai.pellaro.mono.MonoApp
import ai.pellaro.mono.R
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import androidx.test.core.app.ApplicationProvider
import app.message.PushTokenStore
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.MonoBackend
import stubs.backend.PushRoutes
import stubs.backend.ShopRoutes
import stubs.backend.str
import testing.TestKeyStore

/**
 * The buttons and inline replies of push notifications, as the shade sends them: each action's intent (with the
 * extras the notification gives it, and the typed text for an inline reply) is broadcast to its receiver, which
 * answers the stand-in and changes the notification.
 */
@RunWith(RobolectricTestRunner::class)
class PushActionsTest {
    private val app: MonoApp = ApplicationProvider.getApplicationContext()
    private val email = "ann@example.com"
    private val routes get() = backend.part<PushRoutes>()
    private val shade get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun signIn() {
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn(email)) }, "email") }
    }

    /** The push's own notification, as the service posts it: by tag, with the tag's hash as id. */
    private fun posted(tag: String, channel: String = "mono_needs_you") {
        NotificationManagerCompat.from(app).createNotificationChannel(
            androidx.core.app.NotificationChannelCompat.Builder(channel, NotificationManagerCompat.IMPORTANCE_HIGH).setName(channel).build(),
        )
        val n = NotificationCompat.Builder(app, channel).setSmallIcon(R.drawable.ic_mono_notification).setContentText("push").build()
        NotificationManagerCompat.from(app).notify(tag, tag.hashCode(), n)
    }

    private fun shown(tag: String?, id: Int): Notification? = shade.getNotification(tag, id)

    private fun send(intent: Intent, replyKey: String? = null, reply: String? = null) {
        if (replyKey != null) {
            RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder(replyKey).build()), intent, Bundle().apply { putCharSequence(replyKey, reply) })
        }
        app.sendBroadcast(intent)
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            testing.uiFrame()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun itsMeAnswersTheCallerClaimAndClearsItsNotification() {
        val claim = routes.claim(email, "claim_1")
        posted("claim_1")
        send(
            Intent(app, ClaimAnswerReceiver::class.java).putExtra("claim_id", "claim_1").putExtra("claim_answer", "me")
                .putExtra("notif_tag", "claim_1").putExtra("notif_id", "claim_1".hashCode()),
        )
        waitFor("the result note") { shown(null, "claim_1".hashCode()) != null }
        assertEquals("me", claim.answer)
        assertNull(shown("claim_1", "claim_1".hashCode()))
        assertEquals("Answer sent", shown(null, "claim_1".hashCode())!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun aClaimTheServerRefusesKeepsItsNotification() {
        posted("claim_gone")
        send(
            Intent(app, ClaimAnswerReceiver::class.java).putExtra("claim_id", "claim_gone").putExtra("claim_answer", "not_me")
                .putExtra("notif_tag", "claim_gone").putExtra("notif_id", "claim_gone".hashCode()),
        )
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(shown("claim_gone", "claim_gone".hashCode()))
        assertNull(shown(null, "claim_gone".hashCode()))
    }

    @Test
    fun aTypedCodeGoesToTheWebTakeover() {
        val takeover = routes.takeover(email, "tk_1")
        posted("tk_1")
        send(
            Intent(app, TakeoverCodeReceiver::class.java).putExtra("takeover_id", "tk_1")
                .putExtra("notif_tag", "tk_1").putExtra("notif_id", "tk_1".hashCode()),
            "mono_takeover_code", " 482913 ",
        )
        waitFor("the code") { takeover.codes.isNotEmpty() && shown(null, "tk_1".hashCode()) != null }
        assertEquals(listOf("482913"), takeover.codes)
    }

    @Test
    fun aLineForTonightIsSavedForItsDay() {
        posted("tonight-2026-12-14", "mono_tonight")
        send(
            Intent(app, TonightReplyReceiver::class.java).putExtra("notif_tag", "tonight-2026-12-14")
                .putExtra("notif_id", "tonight-2026-12-14".hashCode()),
            "mono_tonight_reply", "Walked by the river.",
        )
        val account = backend.accountByEmail(email)!!
        waitFor("the line") { routes.tonight[account.id]?.get("2026-12-14") != null && shown(null, "tonight-2026-12-14".hashCode()) != null }
        assertEquals("Walked by the river.", routes.tonight[account.id]!!["2026-12-14"])
        assertNull(shown("tonight-2026-12-14", "tonight-2026-12-14".hashCode()))
    }

    @Test
    fun aFolderDecisionAnswersTheAskAndTakesTheNotificationAway() {
        val ask = routes.ask(email, "ask_1", buildJsonObject { put("ask_id", "ask_1"); put("kind", "folder"); put("path", "~/Documents") })
        posted("ask_1")
        send(
            Intent(app, LocalFolderActionReceiver::class.java).putExtra("ask_id", "ask_1").putExtra("decision", "read")
                .putExtra("notif_tag", "ask_1").putExtra("notif_id", "ask_1".hashCode()),
        )
        waitFor("the decision") { ask.decision != null && shown("ask_1", "ask_1".hashCode()) == null }
        assertEquals("read", ask.decision)
    }

    @Test
    fun aDecisionNoAnswerHasIsDropped() {
        val ask = routes.ask(email, "ask_2", buildJsonObject { put("ask_id", "ask_2"); put("kind", "folder") })
        posted("ask_2")
        send(
            Intent(app, LocalFolderActionReceiver::class.java).putExtra("ask_id", "ask_2").putExtra("decision", "maybe")
                .putExtra("notif_tag", "ask_2").putExtra("notif_id", "ask_2".hashCode()),
        )
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ask.decision)
        assertNotNull(shown("ask_2", "ask_2".hashCode()))
    }

    @Test
    fun aShopCardIsConfirmedFromTheLockScreen() {
        val shops = backend.part<ShopRoutes>()
        shops.openShop(email, "s1")
        shops.addCard("s1", buildJsonObject {
            put("card_id", "c1"); put("card_kind", "shop_confirm"); put("guest", "Bea"); put("money_involved", false); put("over_authority", JsonNull)
            put("unit", buildJsonObject { put("date", "2026-05-01"); put("party", 4) })
        })
        posted("shop-card-c1")
        send(
            Intent(app, ShopCardActionReceiver::class.java).putExtra("shop_id", "s1").putExtra("card_id", "c1")
                .putExtra("card_kind", "shop_confirm").putExtra("action", "available")
                .putExtra("notif_tag", "shop-card-c1").putExtra("notif_id", "shop-card-c1".hashCode()),
        )
        waitFor("the confirmation") { shops.card("s1", "c1")!!.str("state") == "confirmed" && shown("shop-card-c1", "shop-card-c1".hashCode()) == null }
    }

    @Test
    fun aNewTokenIsKeptAtOnceAndNotSentWithoutASession() {
        app.accountService.signOut()
        PushTokenStore.storeAndSyncToken(app, "fcm-token-1")
        val prefs = app.getSharedPreferences("mono.push.prefs", android.content.Context.MODE_PRIVATE)
        assertEquals("fcm-token-1", prefs.getString("fcm_token", null))
        Thread.sleep(300)
        assertTrue(prefs.all.keys.none { it.startsWith("fcm_sent_") })
    }

    companion object {
        private val backend = MonoBackend()

        /** Before the app starts: the stand-in runs, the server-URL setting points at it, the keystore is there. */
        @BeforeClass
        @JvmStatic
        fun device() {
            backend.start()
            System.setProperty("mono.server_url", backend.url)
            TestKeyStore.install()
        }

        @AfterClass
        @JvmStatic
        fun off() = backend.stop()
    }
}
