package ai.pellaro.mono.quickentry

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.R
import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.assist.QuickWidgetUpdater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.MonoBackend
import testing.TestKeyStore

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

        QuickWidgetUpdater.updateWidgetCount(app, 2)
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

    @Test
    fun theAssistScreenSendsWhatWasTypedToMono() {
        val activity = Robolectric.buildActivity(MonoAssistActivity::class.java, Intent(app, MonoAssistActivity::class.java)).setup().get()
        assertTrue(texts(activity).contains("Tell Mono something"))
        node(activity) { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("buy milk"))
        click(activity, "Send")
        val started = shadowOf(activity).nextStartedActivity!!
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals("mono://say?bot=mono&text=buy%20milk&send=1", started.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun blankTextOnlyClosesAndTalkOpensTalk() {
        var activity = Robolectric.buildActivity(MonoAssistActivity::class.java).setup().get()
        click(activity, "Send")
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)

        activity = Robolectric.buildActivity(MonoAssistActivity::class.java).setup().get()
        click(activity, "Talk")
        assertEquals("mono://say?talk=1", shadowOf(activity).nextStartedActivity!!.dataString)
    }

    private fun root(activity: Activity): SemanticsNode {
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        ShadowLooper.idleMainLooper()
        return find(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
    }

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

    private fun texts(activity: Activity) =
        all(root(activity)).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun node(activity: Activity, pick: (SemanticsNode) -> Boolean) = all(root(activity)).first(pick)

    private fun click(activity: Activity, text: String) {
        var n: SemanticsNode? = node(activity) { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == text } }
        while (n != null && SemanticsActions.OnClick !in n.config) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!()
        ShadowLooper.idleMainLooper()
    }
}
