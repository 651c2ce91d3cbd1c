package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.brain.BookSnapshot
import app.brain.DayFacts
import app.brain.IndexBuilder
import app.brain.dayFilePath
import app.brain.formatDate
import app.chat.Period
import app.chat.SyncManager
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.paint.TextStyle
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/** The days of the week holding [date], Monday first, as the week view shows them. */
internal fun weekOf(book: BookSnapshot, date: LocalDate, today: LocalDate): List<RhythmDay> {
    val index = IndexBuilder.buildIndex(book, emptyList(), today)
    val dates = (0L..6L).map { date.with(DayOfWeek.MONDAY).plusDays(it) }
    val weights = index.countsOn(ArrayList(dates), today)
    return dates.mapIndexed { i, d ->
        val page = book.page(dayFilePath(formatDate(d)))
        val facts = index.days[formatDate(d)] as? DayFacts
        RhythmDay(
            ChronoUnit.DAYS.between(d, today).toInt(), d, page != null, (weights[i] as? Float) ?: 0f,
            page?.itemsInSection("你")?.size ?: 0, d.format(DateTimeFormatter.ofPattern("MMM d", Locale.getDefault())),
            facts?.firstLine ?: facts?.done?.firstOrNull() ?: "", d.dayOfWeek.getDisplayName(java.time.format.TextStyle.NARROW, Locale.getDefault()),
        )
    }
}

/**
 * The overview of the days written: a week (each day's first line and how many lines you wrote), a month (a grid
 * shaded by how much each day holds) or a year (the days written each month). Pinching in goes Week → Month → Year,
 * spreading goes back and, from a week, opens the day picked (or the week's); ‹ and › move by the period shown.
 * A day up to today opens its day page through [onOpenDay] with how many days back it is.
 */
@Composable
internal fun DaysCalendar(book: BookSnapshot, today: LocalDate, sync: SyncManager, start: Period, onOpenDay: (Int) -> Unit) {
    val period = remember { mutableStateOf(start) }
    val pinchHint = remember { mutableStateOf(!sync.prefs.getBoolean("pinch_seen", false)) }
    val shown = remember { mutableStateOf(today) }
    val picked = remember { mutableStateOf<LocalDate?>(null) }
    val index = remember(book) { IndexBuilder.buildIndex(book, emptyList(), today) }
    val open = { date: LocalDate -> DaysBetweenAction({ back: Any? -> onOpenDay(back as Int) }, date, today, 0).invoke() }
    val shade = LocalBookPaperScheme.current
    Column(
        Modifier.fillMaxWidth().pointerInput(Unit, PreferencesInputHandler(sync.prefs, pinchHint, period, picked) { open(minOf(picked.value ?: shown.value, today)) }),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (p in Period.values()) AttachmentPicker.showSelectableChip(p.name, period.value == p, { period.value = p; picked.value = null }, null)
        }
        if (pinchHint.value) AgentLinkSheet.drawTextLabel("Pinch to see more days at once", TextStyle.caption, color = PaperType.Faint)
        val heading = when (period.value) {
            Period.Week -> "Week of " + shown.value.with(DayOfWeek.MONDAY).format(DateTimeFormatter.ofPattern("MMM d", Locale.getDefault()))
            Period.Month -> shown.value.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()))
            Period.Year -> shown.value.year.toString()
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            AttachmentPicker.TextChip("‹", {
                when (period.value) {
                    Period.Week -> WeekShiftAction(shown.value, shown, picked, 0).invoke()
                    Period.Month -> MonthShiftAction(YearMonth.from(shown.value), shown, picked, 0).invoke()
                    Period.Year -> app.actions3.DateFontAction(shown.value.year, shown, picked, 1).invoke()
                }
            }, dense = true)
            AgentLinkSheet.drawTextLabel(heading, TextStyle.label, verbatim = true)
            AttachmentPicker.TextChip("›", {
                when (period.value) {
                    Period.Week -> WeekShiftAction(shown.value, shown, picked, 1).invoke()
                    Period.Month -> MonthShiftAction(YearMonth.from(shown.value), shown, picked, 1).invoke()
                    Period.Year -> app.actions3.DateFontAction(shown.value.year, shown, picked, 2).invoke()
                }
            }, dense = true)
        }
        when (period.value) {
            Period.Week -> for (day in weekOf(book, shown.value, today)) {
                Row(
                    Modifier.fillMaxWidth().clickable(enabled = !day.date.isAfter(today)) { picked.value = day.date; open(day.date) }.padding(vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    AgentLinkSheet.drawTextLabel(day.weekdayChar, TextStyle.label, color = if (day.exists) PaperType.Ink else PaperType.Faint, verbatim = true)
                    Column(Modifier.weight(1f)) {
                        AgentLinkSheet.drawTextLabel(day.headerTitle, TextStyle.caption, color = PaperType.Faint, verbatim = true)
                        if (day.subLine.isNotEmpty()) AgentLinkSheet.drawTextLabel(day.subLine, TextStyle.body, maxLines = 2, verbatim = true)
                    }
                    if (day.writtenCount > 0) AgentLinkSheet.drawTextLabel("${day.writtenCount} yours", TextStyle.caption, color = PaperType.Ink2, verbatim = true)
                }
            }
            Period.Month -> {
                val month = YearMonth.from(shown.value)
                val dates = (1..month.lengthOfMonth()).map { month.atDay(it) }
                val weights = index.countsOn(ArrayList(dates), today)
                val cells = List(month.atDay(1).dayOfWeek.value - 1) { null } + dates.indices.toList()
                for (week in cells.chunked(7)) Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    for (i in 0 until 7) Box(Modifier.weight(1f).aspectRatio(1f), contentAlignment = Alignment.Center) {
                        val at = week.getOrNull(i) ?: return@Box
                        val weight = (weights[at] as? Float) ?: 0f
                        Box(
                            Modifier.matchParentSize().clip(RoundedCornerShape(6.dp))
                                .background(shade.color(PaperType.Ink).copy(alpha = 0.06f + 0.5f * weight))
                                .clickable(enabled = !dates[at].isAfter(today)) { picked.value = dates[at]; open(dates[at]) },
                            contentAlignment = Alignment.Center,
                        ) {
                            AgentLinkSheet.drawTextLabel((at + 1).toString(), TextStyle.caption, color = if (weights[at] == null) PaperType.Faint else PaperType.Ink, verbatim = true)
                        }
                    }
                }
            }
            Period.Year -> for (m in 1..12) {
                val month = YearMonth.of(shown.value.year, m)
                val written = (1..month.lengthOfMonth()).count { book.pages.containsKey(dayFilePath(formatDate(month.atDay(it)))) }
                Row(
                    // The month opens from its first day, nothing picked (DeferredAction kind 22).
                    Modifier.fillMaxWidth().clickable(onClick = app.actions2.DeferredAction(month, shown, picked, period, 22) as () -> Unit).padding(vertical = 6.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    AgentLinkSheet.drawTextLabel(month.format(DateTimeFormatter.ofPattern("MMMM", Locale.getDefault())), TextStyle.body, verbatim = true)
                    AgentLinkSheet.drawTextLabel(if (written == 0) "–" else if (written == 1) "1 day" else "$written days", TextStyle.caption, color = PaperType.Faint, verbatim = true)
                }
            }
        }
        // The year shown as a picture, through the share sheet (StartLoadTask, one at a time).
        if (period.value == Period.Year) {
            val scope = rememberCoroutineScope()
            val context = LocalContext.current
            val sharing = remember { mutableStateOf(false) }
            val failed = remember { mutableStateOf(false) }
            val share = StartLoadTask(scope, sharing, failed, context, index, 1080, shown.value, Locale.getDefault(), shade)
            AttachmentPicker.TextChip(if (sharing.value) "Sharing…" else "Share this year", { share.invoke() }, dense = true)
            if (failed.value) AgentLinkSheet.drawTextLabel("Couldn't make the picture. Try once more.", TextStyle.caption, color = PaperType.Wet)
        }
    }
}
