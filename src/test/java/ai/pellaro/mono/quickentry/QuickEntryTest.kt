package ai.pellaro.mono.quickentry

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.R
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.assist.QuickWidgetUpdater
import app.chat.ListenerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.nodes
import testing.tap
import testing.texts
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class QuickEntryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    companion object {
        // The app starts against the stand-in.
        private val backend = MonoBackend()

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend.start()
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

    @Test
    fun theVoiceAssistantOpensTheAssistScreenWithDictation() {
        val service = Robolectric.buildService(MonoVoiceSessionService::class.java).create().get()
        val session = service.onNewSession(null)
        shadowOf(session).create()
        session.onShow(null, 0)
        val intent = shadowOf(session).lastAssistantActivityIntent!!
        assertEquals(MonoAssistActivity::class.java.name, intent.component?.className)
        assertTrue(intent.getBooleanExtra("mono.assist.start_listening", false))
        assertEquals("voice_assist", intent.getStringExtra("mono.assist.source"))
        assertTrue(shadowOf(session).isFinishing)
    }

    @Test
    fun theWidgetShowsTheNeedsYouDotAndOpensTheAssistScreen() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(MonoQuickWidgetProvider::class.java, R.layout.widget_mono_quick)
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById<View>(R.id.widget_dot)!!.visibility)

        // The app reads the account's facts: two shop cards need you.
        twoCardsNeedYou("widget@example.com")
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById<View>(R.id.widget_dot)!!.visibility)
        QuickWidgetUpdater.updateWidgetCount(app, -4)
        assertEquals(0, app.getSharedPreferences("mono.quick.widget", 0).getInt("needs_you_count", -1))
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById<View>(R.id.widget_dot)!!.visibility)

        widgets.getViewFor(id).findViewById<View>(R.id.widget_root)!!.performClick()
        val started = shadowOf(app).nextStartedActivity!!
        assertEquals(MonoAssistActivity::class.java.name, started.component?.className)
        assertEquals("widget", started.getStringExtra("mono.assist.source"))
        assertFalse(started.getBooleanExtra("mono.assist.start_listening", true))
    }

    // Each composing activity ends with its test, so no frame it asked for outlives the looper's queue.
    private val opened = mutableListOf<ActivityController<MonoAssistActivity>>()

    private fun assist(intent: Intent = Intent(app, MonoAssistActivity::class.java)) =
        Robolectric.buildActivity(MonoAssistActivity::class.java, intent).setup().also { opened += it }.get()

    @After
    fun closeScreens() {
        opened.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    @Test
    fun openedByTheVoiceAssistantTheScreenListensAtOnceAndSendsWhatWasHeard() {
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val recognizerService = android.content.ComponentName("com.example.voice", "com.example.voice.Recognizer")
        shadowOf(app.packageManager).addServiceIfNotPresent(recognizerService)
        shadowOf(app.packageManager).addIntentFilterForService(recognizerService, android.content.IntentFilter(android.speech.RecognitionService.SERVICE_INTERFACE))
        val activity = assist(Intent(app, MonoAssistActivity::class.java).putExtra("mono.assist.start_listening", true))
        testing.waitFor("dictation to start", activity) { org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null }
        val recognizer = shadowOf(org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        recognizer.triggerOnReadyForSpeech(android.os.Bundle())
        // While it listens, the wait mark comes up after 600 ms (DelayedContentCall).
        testing.waitFor("the wait mark", activity) { "…" in activity.texts() }
        recognizer.triggerOnResults(android.os.Bundle().apply { putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("buy milk")) })
        ShadowLooper.idleMainLooper()
        click(activity, "Send")
        assertEquals("mono://say?bot=mono&text=buy%20milk&send=1", shadowOf(activity).nextStartedActivity!!.dataString)
    }

    @Test
    fun leavingTheAssistScreenWhileItListensSetsTheDictationIdle() {
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val recognizerService = android.content.ComponentName("com.example.voice", "com.example.voice.Recognizer")
        shadowOf(app.packageManager).addServiceIfNotPresent(recognizerService)
        shadowOf(app.packageManager).addIntentFilterForService(recognizerService, android.content.IntentFilter(android.speech.RecognitionService.SERVICE_INTERFACE))
        val activity = assist(Intent(app, MonoAssistActivity::class.java).putExtra("mono.assist.start_listening", true))
        testing.waitFor("dictation to start", activity) { org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null }
        shadowOf(org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnReadyForSpeech(android.os.Bundle())
        val dictation = (app as ai.pellaro.mono.MonoApp).bookServices.dictation
        assertEquals(ListenerState.Listening, dictation.uiState.value.status)
        opened.removeAt(0).pause().stop().destroy()
        ShadowLooper.idleMainLooper()
        assertEquals(ListenerState.Idle, dictation.uiState.value.status)
    }

    @Test
    fun theAssistScreenSendsWhatWasTypedToMono() {
        val activity = assist()
        assertTrue(activity.texts().contains("Tell Mono something"))
        activity.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("buy milk"))
        click(activity, "Send")
        val started = shadowOf(activity).nextStartedActivity!!
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals("mono://say?bot=mono&text=buy%20milk&send=1", started.dataString)
        // The key lets MainActivity send it; a link without it only drafts.
        assertEquals(MainActivity.sayKey, started.getStringExtra(MainActivity.SAY_KEY))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theAssistScreenCountsTheShopCardsThatNeedYou() {
        twoCardsNeedYou("assist@example.com")
        val activity = assist()
        testing.waitFor("the count", activity) { "2 need you" in activity.texts() }
    }

    @Test
    fun blankTextOnlyClosesAndTalkOpensTalk() {
        var activity = assist()
        click(activity, "Send")
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)

        activity = assist()
        click(activity, "Talk")
        assertEquals("mono://say?talk=1", shadowOf(activity).nextStartedActivity!!.dataString)
    }

    @Test
    fun speakStartsDictationOnlyWithTheMicrophone() {
        val activity = assist()
        val dictation = (app as ai.pellaro.mono.MonoApp).bookServices.dictation
        click(activity, "Speak")
        assertTrue("Mono may not use the microphone." in activity.texts())
        assertEquals(ListenerState.Idle, dictation.uiState.value.status)

        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        click(activity, "Speak")
        // No recognizer on this machine: the session started, then found none.
        assertEquals(ListenerState.Unavailable, dictation.uiState.value.status)
        assertFalse("Mono may not use the microphone." in activity.texts())
    }

    /** [email] signs in with a shop of two cards that need them, and the app reads the account's facts. */
    private fun twoCardsNeedYou(email: String) = kotlinx.coroutines.runBlocking {
        val mono = app as ai.pellaro.mono.MonoApp
        mono.accountService.bootstrapAccount(
            kotlinx.serialization.json.buildJsonObject { put("token", kotlinx.serialization.json.JsonPrimitive(backend.signIn(email))) }, "email")
        val shops = backend.part<stubs.backend.ShopRoutes>()
        val shop = shops.openShop(email, "s_" + email.substringBefore('@')).id
        for (id in listOf("c1", "c2")) shops.addCard(shop, kotlinx.serialization.json.buildJsonObject { put("card_id", kotlinx.serialization.json.JsonPrimitive(id)) })
        mono.bookServices.messaging.refreshAccount()
    }

    private fun click(activity: MonoAssistActivity, text: String) {
        ShadowLooper.idleMainLooper()
        activity.tap(text)
        ShadowLooper.idleMainLooper()
    }
}
