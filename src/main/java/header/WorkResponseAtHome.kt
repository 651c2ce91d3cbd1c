package header

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.AppLanguage
import app.paint.Localizer
import app.paint.PaperType
import app.paint.TextStyle
import app.work.ChipState
import app.work.WorkItem

/**
 * What a work's line of counts (app.chat.ScreenContentLambda case 6) draws before its name: the answer its places
 * gave on it ([WorkItem.overallStatus]) as a short word, nothing while no place was asked. Written from that one
 * call, which hands it the work and the language; what it shows is a reading of its name (a guess).
 */
object WorkResponseAtHome {
    /** The compiled call shape (work, language, composer, changed). */
    @JvmStatic
    fun header(work: WorkItem, language: AppLanguage, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { WorkHeader(work, language) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    fun WorkHeader(work: WorkItem, language: AppLanguage) {
        val label = when (work.overallStatus) {
            ChipState.NeedsYou -> "Needs you"
            ChipState.Asking -> "Asking"
            ChipState.NotAsked -> "Not asked"
            ChipState.Confirmed -> "Confirmed"
            null -> return
        }
        AgentLinkSheet.drawTextLabel(Localizer.tr(label, language), TextStyle.detail, Modifier.padding(end = 8.dp), color = PaperType.Faint, verbatim = true)
    }
}
