/*
 * Renders the bodies of two decision cards and a task list for the shop screen. Each card shows an
 * eyebrow, a title or quote, optional notes and a two-button row, and reports the choice through
 * its callback as the item, a Boolean and an optional text. The task list either shows running
 * tasks, each of which can be dropped through the queue, or a history of finished pages and tasks.
 * The history's filter chips are built from each page's front matter, and the chosen chip limits
 * which pages and tasks are listed.
 */
package app.shop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.agent.AgentQueue
import app.brain.BookSnapshot
import app.brain.PagePaths
import app.dialogs.ConfirmRow
import app.paint.AppLanguage
import app.paint.BookPaperScheme
import app.paint.Glyph
import app.paint.PaperType
import app.paint.TypeStyle
import app.paint.localized
import app.rows.DoneRow
import app.rows.FilterPill
import app.tasks.AgentTask
import app.type.PaperText

/**
 * Body of the card for a request beyond what the host may accept alone: eyebrow with a lock,
 * the title, an optional subtitle and the decline / approve actions.
 */
@Composable
internal fun ShopLimitCard(
    lang: AppLanguage,
    scheme: BookPaperScheme,
    title: String,
    subtitle: String,
    busy: Boolean,
    onDecide: (GuardRequest, Boolean, String?) -> Unit,
    request: GuardRequest,
) {
    // The English text is used whenever localized returns null for the key.
    Eyebrow(
        localized("card.guard.over.eyebrow", lang = lang) ?: "Beyond what Host can accept alone",
        icon = Glyph.Lock,
        color = scheme.warn,
    )
    PaperText(title, TypeStyle.Title, Modifier.padding(top = 7.dp), PaperType.Ink, systemFont = true)
    // A subtitle that is empty or only whitespace is skipped.
    if (!subtitle.isBlank()) {
        PaperText(subtitle, TypeStyle.Note, Modifier.padding(top = 5.dp), PaperType.Ink2, systemFont = true)
    }
    // The Boolean carries the decision and the text is always null here; both buttons are disabled
    // while busy is true.
    ChoiceRow(
        localized("card.guard.over.no", lang = lang) ?: "Decline",
        localized("card.guard.over.yes", lang = lang) ?: "I'll approve it",
        enabled = !busy,
        onNo = { onDecide(request, false, null) },
        onYes = { onDecide(request, true, null) },
    )
}

/**
 * Body of the private review card: eyebrow, the held message as a quote, an optional subtitle,
 * an optional suggestion and the reply / send-suggestion actions.
 */
@Composable
internal fun ReviewCardContent(
    lang: AppLanguage,
    scheme: BookPaperScheme,
    item: ReviewHoldCard,
    subtitle: String,
    suggestion: String?,
    busy: Boolean,
    onDecide: (ReviewHoldCard, Boolean, String?) -> Unit,
) {
    Eyebrow(
        localized("card.review.eyebrow", lang = lang) ?: "Caught privately \u00b7 only you see this",
        scheme.accent,
        color = scheme.accent,
    )
    // The held message is wrapped in curly quotes and shown in the italic title style.
    PaperText(
        "\u201c" + item.quote + "\u201d", TypeStyle.italic(TypeStyle.Title), Modifier.padding(top = 7.dp),
        PaperType.Ink, systemFont = true,
    )
    if (!subtitle.isBlank()) {
        PaperText(subtitle, TypeStyle.Note, Modifier.padding(top = 5.dp), PaperType.Ink2, systemFont = true)
    }
    // Only a null suggestion hides this line, so an empty string still shows the prefix.
    if (suggestion != null) {
        PaperText(
            localized("card.review.suggestionPrefix", suggestion, lang = lang) ?: ("Suggestion: " + suggestion),
            TypeStyle.Note, Modifier.padding(top = 5.dp), PaperType.Ink2, systemFont = true,
        )
    }
    // Only the approve action passes the suggestion text, and it is null when there is none.
    ChoiceRow(
        localized("card.review.replySelf", lang = lang) ?: "I'll reply",
        localized("card.review.sendSuggestion", lang = lang) ?: "Send suggestion",
        enabled = !busy,
        onNo = { onDecide(item, false, null) },
        onYes = { onDecide(item, true, suggestion) },
    )
}

/**
 * Either the tasks in progress, each of which can be dropped, or the history of finished pages
 * and tasks with filter chips above it.
 */
@Composable
internal fun TaskHistoryContent(
    showHistory: Boolean,
    inProgress: List<AgentTask>,
    pagePaths: List<String>,
    doneTasks: List<AgentTask>,
    agent: AgentQueue,
    onOpen: (String) -> Unit,
    book: MutableState<BookSnapshot>,
) {
    // When showHistory is false, the list of running tasks is shown instead of the history.
    if (!showHistory) {
        if (inProgress.isEmpty()) {
            PaperText("Nothing in progress right now.", TypeStyle.Hint, color = PaperType.Faint)
        } else {
            for (task in inProgress) {
                // Confirming calls drop on the queue and cancelling calls cancelDrop, each with
                // this task.
                ConfirmRow(
                    actionLabel = "Drop",
                    confirmTitle = "Drop this task?",
                    confirmMessage = "Mono will stop working on \u201c" + task.title + "\u201d.",
                    onConfirm = { agent.drop(task) },
                    onCancel = { agent.cancelDrop(task) },
                ) {
                    // Tapping the title opens it by title, not by any id.
                    PaperText(task.title, TypeStyle.Note, Modifier.clickable { onOpen(task.title) }, PaperType.Ink)
                }
            }
        }
    } else {
        // The filter starts at "all" and lives only in this branch, so switching away from history
        // and back resets it.
        val filter = remember { mutableStateOf("all") }
        // chip keys: the kinds or categories found on the pages besides the fixed filters, then the fixed ones
        val chips = remember(book.value, pagePaths) {
            // A non-blank kind wins over category, so front matter with an empty kind and category
            // "recipe" yields "recipe"; pages with neither add nothing, and repeats are merged and
            // sorted.
            val kinds = pagePaths.mapNotNull { path ->
                book.value.page(path)?.front?.get("kind")?.takeIf { !it.isBlank() }
                    ?: book.value.page(path)?.front?.get("category")?.takeIf { !it.isBlank() }
            }.distinct().sorted()
            val fixed = listOf("all", "stories", "tasks")
            // Found keys that match a fixed one are dropped, so ["news", "tasks"] becomes ["news",
            // "all", "stories", "tasks"].
            kinds.filter { it !in setOf("all", "stories", "tasks") } + fixed
        }
        // The chip row appears only when there is at least one page or finished task.
        if (pagePaths.isNotEmpty() || doneTasks.isNotEmpty()) {
            Row(
                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(bottom = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (key in chips) {
                    // Custom keys get only their first letter capitalised, so "recipe" shows as
                    // "Recipe".
                    val label = when (key) {
                        "all" -> "All"
                        "stories" -> "Stories"
                        "tasks" -> "Tasks"
                        else -> key.replaceFirstChar { it.uppercaseChar() }
                    }
                    FilterPill(label, filter.value == key, { filter.value = key })
                }
            }
        }
        // "stories" lists the same pages as "all" and "tasks" hides them; any other key keeps
        // pages whose kind or category equals it exactly.
        val pages = remember(book.value, pagePaths, filter.value) {
            when (filter.value) {
                "tasks" -> emptyList()
                "all", "stories" -> pagePaths
                else -> pagePaths.filter { path ->
                    val meta = book.value.page(path)?.front
                    meta?.get("kind") == filter.value || meta?.get("category") == filter.value
                }
            }
        }
        // Finished tasks are listed only under "all" or "tasks".
        val tasks = remember(filter.value, doneTasks) {
            if (filter.value == "all" || filter.value == "tasks") doneTasks else emptyList()
        }
        // The hint also shows when the active filter matches nothing.
        if (pages.isEmpty() && tasks.isEmpty()) {
            PaperText("Completed stories will gather here.", TypeStyle.Hint, color = PaperType.Faint)
        } else {
            for (path in pages) {
                val page = book.value.page(path)
                val title = page?.title ?: PagePaths.titleFromPath(path)
                // A missing or empty date in the front matter shows as "DONE".
                val date = (page?.front?.get("date") ?: "").ifEmpty { "DONE" }
                // The title may come from the path when the page is missing, and that title is
                // what gets opened.
                DoneRow(date, title, onClick = { onOpen(title) })
            }
            for (task in tasks) {
                DoneRow("DONE", task.title, onClick = { onOpen(task.title) })
            }
        }
    }
}
