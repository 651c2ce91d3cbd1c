package ai.pellaro.mono.quickentry

import ai.pellaro.mono.MonoApp
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.assist.AssistCompanion
import app.chat.ComposeContent

/**
 * The quick-entry assist screen, opened by the voice assistant (extra mono.assist.start_listening
 * true) and by the home-screen widget. Its buttons close it, open the river, send what was typed to
 * Mono or start talk, each in MainActivity.
 */
class MonoAssistActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val startListening = intent.getBooleanExtra("mono.assist.start_listening", false)
        // ComposeContent kind 1 is this screen's full content: the saved paper and the system's dark mode and
        // language around AssistScreen (DispatchAction), with the count of bots and shops that need you.
        setContent {
            val content = remember { ComposeContent(application as MonoApp, this, startListening, 1) }
            content.invoke(currentComposer, 0)
        }
    }

    companion object : AssistCompanion
}
