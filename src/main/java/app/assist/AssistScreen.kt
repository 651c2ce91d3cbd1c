package app.assist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.paint.Localizer
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle

/**
 * The quick-entry assist screen: a field for something to tell Mono, the "needs you" count, and
 * ways out: [onClose], [onOpenRiver], [onSend] with the text, [onTalk]. [startListening] is true
 * when the voice assistant opened it.
 */
@Composable
fun AssistScreen(
    startListening: Boolean,
    needsYou: Int,
    onClose: () -> Unit,
    onOpenRiver: () -> Unit,
    onSend: (String) -> Unit,
    onTalk: () -> Unit,
) {
    val scheme = LocalBookPaperScheme.current
    val text = remember { mutableStateOf("") }
    val placeholder = remember(startListening) { PlaceholderText(startListening, "Say something to Mono", "Tell Mono something", text) }
    // Opened by the voice assistant, dictation starts at once (when the microphone may be used) from what is typed.
    val context = LocalContext.current
    val dictation = remember { (context.applicationContext as? ai.pellaro.mono.MonoApp)?.bookServices?.dictation }
    // Leaving the screen sets the dictation back to Idle (the first commit's SpeechResultHandler kind 0).
    @Suppress("UNCHECKED_CAST")
    if (dictation != null) DisposableEffect(dictation, SpeechResultHandler(dictation, 0) as DisposableEffectScope.() -> DisposableEffectResult)
    val language = Localizer.localeOverride.value ?: Localizer.systemLocale.value
    // The dictation's state as the mic control reads it, and the note shown when the microphone may not be used.
    val listening = remember { mutableStateOf(app.chat.UiState()) }
    val micNote = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(dictation) { dictation?.uiState?.collect { listening.value = it } }
    LaunchedEffect(Unit) {
        dictation ?: return@LaunchedEffect
        (LocaleRequestCoroutine(startListening, context, dictation, language, text, null) as suspend CoroutineScope.() -> Any?).invoke(this)
    }
    Column(
        Modifier.fillMaxSize().background(Color(scheme.colorFor(PaperType.Paper).toULong())).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            AgentLinkSheet.drawTextLabel("Mono", TextStyle.title)
            AgentLinkSheet.drawTextLabel("Close", TextStyle.defaultStyle, Modifier.clickable(onClick = onClose), PaperType.Ink2)
        }
        if (needsYou > 0) {
            AgentLinkSheet.drawTextLabel("$needsYou need you", TextStyle.defaultStyle, Modifier.clickable(onClick = onOpenRiver), PaperType.Wet)
        }
        BasicTextField(
            value = text.value,
            onValueChange = { text.value = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.defaultStyle, PaperType.Ink).textStyle,
            decorationBox = { field -> placeholder.invoke(field, currentComposer, 0) },
        )
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            AgentLinkSheet.drawTextLabel("Send", TextStyle.defaultStyle, Modifier.clickable { onSend(text.value) })
            AgentLinkSheet.drawTextLabel("River", TextStyle.defaultStyle, Modifier.clickable(onClick = onOpenRiver))
            AgentLinkSheet.drawTextLabel("Talk", TextStyle.defaultStyle, Modifier.clickable(onClick = onTalk))
            // Speak starts dictation into the field (Stop ends it); without the microphone it says so.
            if (dictation != null) {
                AgentLinkSheet.drawTextLabel(
                    if (listening.value.isActive) "Stop" else "Speak", TextStyle.defaultStyle,
                    Modifier.clickable {
                        micNote.value = null
                        StartListeningAction(false, dictation, onSend, context, language, { micNote.value = "Mono may not use the microphone." }, text, listening).invoke()
                    },
                )
                // The wait mark through the first commit's restart lambda of it (DelayedContentCall).
                if (listening.value.isActive) DelayedContentCall(600L, 0).invoke(currentComposer, 0)
            }
        }
        micNote.value?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Wet) }
    }
}
