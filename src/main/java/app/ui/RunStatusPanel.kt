package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.chat.RelativeTimeFormatter
import app.chat.ScheduledFollow
import app.chat.ScheduleDeskState
import app.chat.SyncManager
import app.model2.LocalAsk
import app.paint.AppLanguage
import app.paint.BookPaperScheme
import app.paint.Localizer
import app.paint.PaperType
import app.paint.TextStyle
import app.paint.color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Resting panel showing run status + Run Now button.
 */
@Composable
internal fun RunStatusPanel(
    stepList: State<List<LocalAsk>>,
    selectedId: String?,
    running: Boolean,
    runError: Boolean,
    disabled: Boolean,
    scope: CoroutineScope,
    palette: BookPaperScheme,
    labelStyle: AppLanguage,
    durations: RelativeTimeFormatter,
    run: ScheduledFollow,
    resolver: SyncManager,
    stepName: String?,
    onOpenAsk: (String) -> Unit,
    deskState: State<ScheduleDeskState>,
) {
    // The step the worker has parked at, if we can identify it
    val selectedAsk = remember(stepList.value, selectedId) {
        // Null when no id is selected or the id is not in the step list; the panel then shows
        // running or schedule status instead.
        selectedId
            ?.let { sid -> stepList.value.firstOrNull { st -> st.askId == sid } }
    }

    val colInk = PaperType.Ink
    val colInk2 = PaperType.Ink2
    val colWet = PaperType.Wet
    val colFaint = PaperType.Faint

    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Status
        Column(Modifier.weight(1f)) {
            if (selectedAsk != null) {
                // The resolver's bot name for the step wins; the run's own bot name is the
                // fallback.
                val name = resolver.botName(selectedAsk.askId) ?: run.botName
                // A blank device name shows as Mac.
                val label = selectedAsk.device.takeIf { !it.isBlank() } ?: "Mac"
                // Remembered so the click handler keeps its identity across recompositions while
                // these inputs stay the same.
                val openAsk: () -> Unit = remember(resolver, selectedAsk, onOpenAsk, name) { { onOpenAsk(name) } }
                PaperText(
                    Localizer.translate("Waiting on %@ \u203a", arrayOf<Any>(label), labelStyle),
                    TextStyle.Body,
                    Modifier.clickable(onClick = openAsk).padding(vertical = 2.dp),
                    tone = colWet,
                    singleLine = true,
                )
            } else if (running) {
                PaperText("Running…", TextStyle.Body, tone = colWet)
                // Label of the unfinished run of this step, else the trigger's label
                val current = deskState.value.runsFor(run.botName)
                    .firstOrNull { it.stepName == stepName && it.finishedAt == null }
                val stepLabel = current?.label ?: run.wake?.label
                // A null or blank label shows nothing beneath Running.
                if (stepLabel != null && !stepLabel.isBlank()) {
                    PaperText(stepLabel, TextStyle.Small, Modifier.padding(top = 2.dp), tone = colInk2, singleLine = true)
                }
            } else {
                // Paused outranks a scheduled next time; with neither, the panel says it waits for
                // the trigger.
                val paused = run.state == "paused"
                val next = run.nextAtMs
                if (paused) PaperText("Paused", TextStyle.Body, tone = colFaint)
                else if (next != null) PaperText(durations.formatRelativeTime(next), TextStyle.Body, tone = colInk, singleLine = true)
                else PaperText("Waiting for the trigger", TextStyle.Body, tone = colFaint)
            }
            // The error line appears under whichever status branch rendered above.
            if (runError) {
                PaperText("Couldn't start it right now.", TextStyle.Small, Modifier.padding(top = 4.dp), tone = colInk2)
            }
        }
        Spacer(Modifier.width(12.dp))

        // Run Now button
        val enabled = !running && !disabled
        // Rebuilt when stepName changes so a tap runs the step currently shown; the launch is not
        // awaited.
        val onRunNow: () -> Unit = remember(scope, resolver, stepName) { { scope.launch { resolver.runNow(stepName) } } }
        // When disabled, the pill stays visible at half opacity and ignores taps.
        Box(
            Modifier.clip(CircleShape)
                .background(palette.swatch(PaperType.Surface).color, CircleShape)
                .alpha(if (enabled) 1f else 0.5f)
                .clickable(enabled = enabled, onClick = onRunNow)
                .padding(horizontal = 14.dp, vertical = 7.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The label follows running alone, so a disabled idle button still reads Run now.
            PaperText(
                if (running) "Running…" else "Run now",
                TextStyle.Small.withWeight(500),
                tone = if (running) colFaint else colInk,
            )
        }
    }
}
