package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.DayDigest
import app.office.AgentLinkSheet
import app.paint.BookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The date section under a timeline entry's caption (its content while it is shown): the day of [folder]
 * ("today" when it is [today]) with [subtitle] under it; a tap hands [date] to [onDateSelected].
 */
class DateHeader(
    private val folder: String?,
    private val date: LocalDate?,
    private val resources: DayDigest,
    private val subtitle: String?,
    private val today: LocalDate?,
    private val colors: BookPaperScheme,
    private val formatter: DateTimeFormatter,
    private val onDateSelected: (Any?) -> Unit,
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { Section() }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    private fun Section() {
        val day = date ?: return
        val title = if (day == today) "Today" else day.format(formatter)
        Column(
            Modifier.fillMaxWidth().clickable { onDateSelected(day) }.padding(start = 17.dp, top = 4.dp, bottom = 4.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            AgentLinkSheet.drawTextLabel("$title ›", TextStyle.body, color = PaperType.Ink2, verbatim = true)
            if (!subtitle.isNullOrBlank()) AgentLinkSheet.drawTextLabel(subtitle, TextStyle.caption, color = PaperType.Faint, verbatim = true)
            if (folder != null) AgentLinkSheet.drawTextLabel(resources.linkTitle(folder), TextStyle.caption, color = PaperType.Faint, verbatim = true)
        }
    }
}
