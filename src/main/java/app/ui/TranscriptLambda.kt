package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model2.TalkTranscript
import app.office.AgentLinkSheet
import app.paint.AppLanguage
import app.paint.Localizer
import app.paint.PaperType
import app.paint.TextStyle

/**
 * A call's transcript as ThreadLambda's transcript page shows it (kind 0, the only one called): each line in order,
 * headed by who said it ("You" for the reader's own lines, else the caller or "Mono"), in the reader's [language].
 */
class TranscriptLambda(private val kind: Int, private val transcript: TalkTranscript, private val language: AppLanguage) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { Transcript(transcript, language) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

@Composable
private fun Transcript(transcript: TalkTranscript, language: AppLanguage) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        for (line in transcript.lines) {
            val who = if (line.mine) Localizer.translate("You", emptyArray(), language) else transcript.caller ?: "Mono"
            AgentLinkSheet.drawTextLabel(who, TextStyle.metaSize, color = PaperType.Faint, verbatim = true)
            AgentLinkSheet.drawTextLabel(line.text, TextStyle.bodySize, color = if (line.mine) PaperType.Ink2 else PaperType.Ink, verbatim = true)
        }
    }
}
