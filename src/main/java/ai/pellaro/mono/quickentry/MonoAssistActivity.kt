package ai.pellaro.mono.quickentry

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.assist.AssistCompanion
import app.assist.AssistLaunchAction
import app.assist.AssistScreen
import app.assist.AssistSendAction

/**
 * The quick-entry assist screen, opened by the voice assistant (extra mono.assist.start_listening
 * true) and by the home-screen widget. Its buttons close it, open the river, send what was typed to
 * Mono or start talk, each in MainActivity.
 */
class MonoAssistActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val startListening = intent.getBooleanExtra("mono.assist.start_listening", false)
        // The "needs you" count the widget shows.
        val needsYou = getSharedPreferences("mono.quick.widget", MODE_PRIVATE).getInt("needs_you_count", 0)
        // app.chat.ComposeContent kind 1 is this screen's full content (paper scheme, language and a
        // count from the bots and shops around DispatchAction); it takes this place once it compiles.
        setContent {
            AssistScreen(
                startListening,
                needsYou,
                { AssistLaunchAction(this, 0).invoke() },
                { AssistLaunchAction(this, 1).invoke() },
                { text: String -> AssistSendAction(this).invoke(text) },
                { AssistLaunchAction(this, 2).invoke() },
            )
        }
    }

    companion object : AssistCompanion
}
