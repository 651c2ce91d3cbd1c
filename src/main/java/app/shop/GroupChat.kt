package app.shop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object GroupChat {
    /**
     * The shop's times from [startTime] to [endTime] (epoch ms), one every [stepMillis], as local clock times in one
     * row; a step that isn't positive shows the start and the end only.
     */
    @JvmStatic
    @Composable
    fun shopRow(startTime: Long, endTime: Long, stepMillis: Long, style: Modifier) {
        val clock = DateTimeFormatter.ofPattern("HH:mm")
        val times = if (stepMillis > 0) (startTime..endTime step stepMillis).toList() else listOf(startTime, endTime).distinct()
        Row(style, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            times.forEach { ms ->
                AgentLinkSheet.drawTextLabel(clock.format(Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault())), TextStyle.small,
                    color = PaperType.Ink2, verbatim = true)
            }
        }
    }

    /** A shop gate: its title, its message (faint while it stands open) and, in one row, what [callbacks] offers for [state]. */
    @JvmStatic
    @Composable
    fun renderContent(state: GateUiState, callbacks: @Composable RowScope.(GateUiState) -> Unit, modifier: Modifier = Modifier) {
        Column(modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
            AgentLinkSheet.drawTextLabel(state.title, TextStyle.label, verbatim = true)
            AgentLinkSheet.drawTextLabel(state.message, TextStyle.caption, color = if (state.open) PaperType.Faint else PaperType.Ink2, verbatim = true)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) { callbacks(state) }
        }
    }

    /** A shop details panel: its title, each line of [state], then [content] beneath. */
    @JvmStatic
    @Composable
    fun renderDetails(state: DetailsUiState, content: @Composable ColumnScope.() -> Unit, modifier: Modifier = Modifier) {
        Column(modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            AgentLinkSheet.drawTextLabel(state.title, TextStyle.label, verbatim = true)
            state.lines.forEach { AgentLinkSheet.drawTextLabel(it, TextStyle.small, color = PaperType.Ink2, verbatim = true) }
            content()
        }
    }
}
