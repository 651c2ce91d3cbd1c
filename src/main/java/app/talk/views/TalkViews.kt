package app.talk.views

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import app.talk.PlotRenderer
import app.talk.TalkChart
import app.talk.TalkTranscriptLine

/**
 * One of the talk's round buttons: [glyph] over [label]. [active] fills it; [highlighted] inks it as ready;
 * [destructive] (End, Close) marks it wet.
 */
@Composable
fun CallButton(
    glyph: ButtonVariant,
    label: String,
    active: Boolean = false,
    highlighted: Boolean = false,
    destructive: Boolean = false,
    onClick: () -> Unit,
) {
    val scheme = LocalBookPaperScheme.current
    val fill = when {
        destructive -> PaperType.Wet
        active -> PaperType.Ink
        else -> PaperType.Surface
    }
    Column(
        Modifier.clickable(role = Role.Button, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Box(Modifier.size(56.dp).clip(CircleShape).background(scheme.color(fill)), contentAlignment = Alignment.Center) {
            AttachmentPicker.drawIndicator(glyph, size = 24f, paper = if (destructive || active) PaperType.Paper else if (highlighted) PaperType.Ink else PaperType.Ink2)
        }
        AgentLinkSheet.drawTextLabel(label, TextStyle.caption, color = if (highlighted || active) PaperType.Ink else PaperType.Faint)
    }
}

/** The bot as the talk shows it: an orb of [size] dp that swells with [level] while [talking], and [label] under it. */
@Composable
fun TalkOrb(label: String, level: Float, talking: Boolean, small: Boolean, size: Float) {
    val scheme = LocalBookPaperScheme.current
    val grow = if (talking) 1f + 0.25f * level.coerceIn(0f, 1f) else 1f
    val side = if (small) size * 0.4f else size
    Column(Modifier.fillMaxWidth().padding(top = if (small) 8.dp else 32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.size(side.dp).scale(grow).clip(CircleShape).background(scheme.color(if (talking) PaperType.Wet else PaperType.Rule2)))
        AgentLinkSheet.drawTextLabel(label, TextStyle.label, Modifier.padding(top = 12.dp), verbatim = true)
    }
}

/** The chart the bot showed in the talk: its title, summary, each category's values (with the unit) and the data's state. */
@Composable
fun TalkCardView(chart: TalkChart, modifier: Modifier = Modifier) {
    val scheme = LocalBookPaperScheme.current
    Column(
        modifier.fillMaxWidth().background(scheme.color(PaperType.Surface), RoundedCornerShape(12.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        AgentLinkSheet.drawTextLabel(chart.title, TextStyle.label, verbatim = true)
        chart.summary?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
        // The plot spans the values (a range's low end too) and zero, which bars grow from.
        val values = chart.series.flatMap { it.values }.filterIsInstance<app.talk.ChartValue>()
        if (values.isNotEmpty()) {
            val top = values.maxOf { it.value }.coerceAtLeast(0.0)
            val bottom = minOf(0.0, values.minOf { (it as? app.talk.RangeValue)?.low ?: it.value })
            val plot = PlotRenderer(top, bottom, chart, scheme.colorFor(PaperType.Rule2), scheme.colorFor(PaperType.Ink))
            Canvas(Modifier.fillMaxWidth().height(96.dp).padding(vertical = 4.dp)) { plot.invoke(this) }
        }
        chart.categories.forEachIndexed { i, category ->
            val values = chart.series.joinToString("  ") { s ->
                val v = s.values.getOrNull(i)
                (if (chart.series.size > 1) s.label + " " else "") + when (v) {
                    is app.talk.RangeValue -> "${v.low}–${v.high}"
                    is app.talk.ChartValue -> v.value.toString()
                    else -> "–"
                }
            }
            AgentLinkSheet.drawTextLabel(category.label + ": " + values + (chart.unit?.let { " $it" } ?: ""), TextStyle.caption, verbatim = true)
        }
        chart.dataStatus?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
    }
}

/** The talk's transcript, newest at the bottom (yours to the right, faint), then [notice] when the talk dropped or failed. */
@Composable
fun TalkTranscript(lines: List<TalkTranscriptLine>, notice: String?, modifier: Modifier = Modifier) {
    val list = rememberLazyListState()
    LaunchedEffect(lines.size, notice) { if (lines.isNotEmpty()) list.scrollToItem(lines.size - 1 + if (notice != null) 1 else 0) }
    LazyColumn(modifier.padding(horizontal = 24.dp), state = list, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        items(lines, key = { it.id }) { line ->
            AgentLinkSheet.drawTextLabel(
                line.text, TextStyle.body, Modifier.fillMaxWidth(),
                if (line.mine) PaperType.Faint else PaperType.Ink,
                textAlign = if (line.mine) TextAlign.End else TextAlign.Start, verbatim = true,
            )
        }
        if (notice != null) item { AgentLinkSheet.drawTextLabel(notice, TextStyle.caption, Modifier.padding(top = 8.dp), PaperType.Faint, verbatim = true) }
    }
}
