package app.portrait

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ScreenKey
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.launch

/*
 * The portrait pages the navigation host (drawItem) calls with its page values; [portrait], [avatar] and
 * [render] are its layout values, which these pages don't need.
 */

/** The monthly portraits (mono://page/portraits): each month with its first line, opening that month's page. */
@Composable
fun PortraitsScreen(
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: PortraitRepository,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    val state by repository.state.collectAsState()
    LaunchedEffect(repository) { repository.fetchPortraits() }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
        if (state.portraits.isEmpty()) item {
            AgentLinkSheet.drawTextLabel("No portrait is written yet.", TextStyle.caption, color = PaperType.Faint)
        }
        items(state.portraits, key = { it.month }) { p ->
            LongSparseCleaner.ListRow(ButtonVariant.ChevronRight, p.month + " · " + p.firstLine, onTap = { composer(app.chat.Portrait(p.month)) })
        }
    }
}

/**
 * One month's portrait (mono://page/portrait/<YYYY-MM>): its opening and sections; writing it again (again,
 * shorter, or correct with a note), sharing it as a page, and deleting it (kept hidden and retried until the
 * server confirms). After a rewrite the page shows the new text.
 */
@Composable
fun PortraitScreen(
    month: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: PortraitRepository,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    val state by repository.state.collectAsState()
    val scope = rememberCoroutineScope()
    val shown by produceState<Portrait?>(null, month, state.version) { value = repository.fetchPortrait(month) }
    var note by remember(month) { mutableStateOf("") }
    var said by remember(month) { mutableStateOf<String?>(null) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { LongSparseCleaner.titleText(title.ifEmpty { month }, Modifier.padding(bottom = 8.dp)) }
        val p = shown
        if (p == null) {
            item { AgentLinkSheet.drawTextLabel("Loading…", TextStyle.caption, color = PaperType.Faint) }
        } else {
            item { AgentLinkSheet.drawTextLabel(p.opening, TextStyle.body, verbatim = true) }
            val sections = listOf("Threads" to p.threads, "People" to p.people, "Places" to p.places, "Done" to p.done, "Moments" to p.moments)
            items(sections.filter { it.second.isNotEmpty() }) { (name, lines) ->
                Column {
                    AgentLinkSheet.drawTextLabel(name, TextStyle.label)
                    lines.forEach { AgentLinkSheet.drawTextLabel(it, TextStyle.body, verbatim = true) }
                }
            }
            if (p.signed.isNotEmpty()) item { AgentLinkSheet.drawTextLabel(p.signed, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    said?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.caption, color = PaperType.Faint, verbatim = true) }
                    BasicTextField(note, { note = it }, Modifier.fillMaxWidth())
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        for (outcome in ReviewOutcome.values()) {
                            AttachmentPicker.TextChip(outcome.label.replaceFirstChar { it.uppercase() }, {
                                scope.launch { said = if (repository.rewrite(month, outcome, note)) null else "Couldn’t write it again. Try again." }
                            }, dense = true)
                        }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        AttachmentPicker.TextChip("Share", { scope.launch { said = repository.share(month, false) ?: "Couldn’t share it." } }, dense = true)
                        AttachmentPicker.TextChip("Delete", {
                            scope.launch { if (repository.delete(month)) { repository.fetchPortraits(); chatHost() } else said = "Couldn’t delete it." }
                        }, dense = true)
                    }
                }
            }
        }
    }
}
