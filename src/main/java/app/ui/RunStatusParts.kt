package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.chat.RelativeTimeFormatter
import app.chat.ScheduleDeskState
import app.chat.ScheduledFollow
import app.chat.Wake
import app.office.AgentLinkSheet
import app.paint.PaperType
import app.paint.TextStyle

// What RunStatusPanel reads of the follows' desk and draws its lines with.

/** Paper text in the ink of [tone]; [singleLine] keeps it to one line, cut with an ellipsis. */
@Composable
fun PaperText(text: String, style: TextStyle, modifier: Modifier = Modifier, tone: PaperType = PaperType.Ink, singleLine: Boolean = false) =
    AgentLinkSheet.drawTextLabel(text, style, modifier, tone, maxLines = if (singleLine) 1 else Int.MAX_VALUE, overflow = if (singleLine) TextOverflow.Ellipsis else TextOverflow.Clip, verbatim = true)

/** One run of a follow's step as the desk knows it: the step (the follow it runs), what it does, when it ended. */
internal data class StepRun(val stepName: String, val label: String?, val finishedAt: Long?)

/** [bot]'s runs under way or ended, from the wakes the desk keeps; a failed run has ended. */
internal fun ScheduleDeskState.runsFor(bot: String): List<StepRun> =
    wakesByRun.values.filter { it.bot == bot }.map { StepRun(it.followId, it.doing ?: it.title, it.failedAtMs) }

internal val ScheduledFollow.botName: String get() = bot

/** The follow's run under way as a wake (its label is what it does), or null while it rests. */
internal val ScheduledFollow.wake: Wake? get() = running?.let { Wake(followId, it.runId, bot, title, null, it.doing) }

internal val Wake.label: String? get() = doing ?: title

internal fun RelativeTimeFormatter.formatRelativeTime(atMs: Long): String = RelativeTimeFormatter.formatRelative(this, atMs)

