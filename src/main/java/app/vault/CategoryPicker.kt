package app.vault

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.SyncManager
import app.compose.widget.ComposeHelpers
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle

/** The vault's categories, with what the list calls them. */
private val categories = listOf("login" to "Logins", "api_key" to "Exchange keys", "contact" to "Contacts", "other" to "Other")

/**
 * The vault by category (the navigation host's CategoryPickerPage): one chip a category with its count ("Logins 3"),
 * the keys of the picked one below it (All by default). [portrait] and [avatar] are the host's insets; back by
 * [chatHost].
 */
@Composable
fun CategoryPicker(portrait: Float, avatar: Float, sync: SyncManager, chatHost: () -> Unit) {
    val repository = sync.vaultRepository
    val state by repository.vault.collectAsState()
    var picked by rememberSaveable { mutableStateOf("all") }
    LaunchedEffect(repository) { repository.refresh() }
    val keys = state.keys
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        item { LongSparseCleaner.titleText("Vault", Modifier.padding(bottom = 8.dp)) }
        if (keys == null) {
            item { AgentLinkSheet.drawTextLabel(if (state.offline) "Couldn’t reach your vault." else "Loading…", TextStyle.caption, color = PaperType.Faint) }
        } else {
            item {
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    ComposeHelpers.CategoryPicker("All", state.counts["all"] ?: keys.size, picked == "all") { picked = "all" }
                    for ((kind, label) in categories) {
                        // The stored count wins; else the loaded keys of that kind are counted. Empty kinds get no chip.
                        val count = state.counts[kind] ?: keys.count { it.kind == kind }
                        if (count > 0) ComposeHelpers.CategoryPicker(label, count, picked == kind) { picked = kind }
                    }
                }
            }
            val shown = if (picked == "all") keys else keys.filter { it.kind == picked }
            if (shown.isEmpty()) item { AgentLinkSheet.drawTextLabel("Nothing here yet.", TextStyle.caption, color = PaperType.Faint) }
            items(shown, key = { it.id }) { key ->
                AgentLinkSheet.drawTextLabel(key.label?.let { "${key.service} · $it" } ?: key.service, TextStyle.body, Modifier.padding(vertical = 6.dp), verbatim = true)
            }
        }
        item { LongSparseCleaner.ListRow(ButtonVariant.BackChevron, "Done", onTap = chatHost) }
    }
}
