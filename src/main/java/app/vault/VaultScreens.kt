package app.vault

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.ScreenKey
import app.chat.SyncManager
import app.chat.VaultNew
import app.files3.AttachmentPicker
import app.files3.LongSparseCleaner
import app.office.AgentLinkSheet
import app.paint.ButtonVariant
import app.paint.PaperType
import app.paint.TextStyle
import kotlinx.coroutines.launch

/*
 * The vault pages as the navigation host (drawItem) calls them: the list, one key (edit its values, delete with
 * an undo) and a new entry. [portrait], [avatar] and [render] are the host's layout values, which these pages
 * don't need. The fuller list in ComposeHelpers.VaultScreen waits in src/pending for its UI-kit pieces.
 */

/** The kinds a new entry can be, with what the list calls them. */
private val kinds = listOf("login" to "Website login", "api_key" to "Exchange keys", "contact" to "Contact", "other" to "Something else")

/** The vault's keys: each opens its page; the keys taken in from the river wait under them; "+" rows put a new one in; a delete shows its undo here too. */
@Composable
fun VaultScreen(
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: VaultRepository,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    val state by repository.vault.collectAsState()
    LaunchedEffect(repository) { repository.refresh() }
    val keys = state.keys
    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            item { LongSparseCleaner.titleText(title, Modifier.padding(bottom = 8.dp)) }
            val note = when {
                state.offline -> "Couldn’t reach your vault. This is what was here last."
                keys == null -> "Loading…"
                keys.isEmpty() -> "Nothing yet. You can put one in yourself."
                else -> null
            }
            if (note != null) item { AgentLinkSheet.drawTextLabel(note, TextStyle.caption, Modifier.padding(vertical = 8.dp), PaperType.Faint) }
            items(keys.orEmpty(), key = { it.id }) { key ->
                LongSparseCleaner.ListRow(null, listOfNotNull(key.service, key.label).joinToString(" · "), onTap = { composer(app.chat.VaultKey(key.id)) })
            }
            // The keys a bot offered and Add key took in from the river (VaultRepository.addCard), waiting to be filled in.
            items(state.filterRecentWaiting(System.currentTimeMillis())) { w -> LongSparseCleaner.ListRow(null, listOfNotNull(w.service, w.label, "to fill in").joinToString(" · ")) }
            items(kinds) { (kind, label) -> LongSparseCleaner.ListRow(ButtonVariant.Close, "+ $label", onTap = { composer(VaultNew(kind)) }) }
            // The same keys by category (the navigation host's CategoryPickerPage).
            item { LongSparseCleaner.ListRow(ButtonVariant.ListDots, "By kind", onTap = { composer(app.chat.CategoryPickerPage) }) }
        }
        UndoBar(state, repository, Modifier.align(Alignment.BottomCenter))
    }
}

/** "Deleted · Undo" while a delete waits, or the note that a delete failed. */
@Composable
private fun UndoBar(state: VaultState, repository: VaultRepository, modifier: Modifier) {
    if (state.pendingDeleteId != null) {
        Row(modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            AgentLinkSheet.drawTextLabel("Deleted", TextStyle.label)
            AttachmentPicker.SecondaryButton("Undo", { repository.undoDelete() })
        }
    } else if (state.deleteFailed) {
        AgentLinkSheet.drawTextLabel("Couldn't delete right now. Nothing was removed.", TextStyle.small, modifier.padding(16.dp), PaperType.Wet)
    }
}

/** One typed line with its label above it. */
@Composable
private fun Field(label: String, value: String, onChange: (String) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        AgentLinkSheet.drawTextLabel(label, TextStyle.caption, color = PaperType.Faint)
        BasicTextField(
            value = value,
            onValueChange = onChange,
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            textStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle,
        )
    }
}

/**
 * One key: what it shows (a secret slot's value never comes back), a new value for any slot, saved with PUT;
 * Delete takes it off the list with an undo and goes back.
 */
@Composable
fun VaultKeyScreen(
    id: String,
    title: String,
    portrait: Float,
    avatar: Float,
    render: Boolean,
    repository: VaultRepository,
    chatHost: () -> Unit,
    composer: (ScreenKey) -> Unit,
) {
    val state by repository.vault.collectAsState()
    LaunchedEffect(repository) { if (state.keys == null) repository.refresh() }
    val scope = rememberCoroutineScope()
    val typed = remember(id) { mutableStateMapOf<String, String>() }
    var result by remember(id) { mutableStateOf<LifecycleDispatcher?>(null) }
    val item = state.keys?.firstOrNull { it.id == id }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            LongSparseCleaner.titleText(item?.service ?: title, null)
            if (item == null) {
                AgentLinkSheet.drawTextLabel(if (state.keys == null) "Loading…" else "This one is gone.", TextStyle.caption, color = PaperType.Faint)
            } else {
                item.label?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.body, color = PaperType.Ink2) }
                for (slot in item.slots) {
                    val shown = item.shown[slot.key]?.toString() ?: if (slot.secret) "••••••" else ""
                    AgentLinkSheet.drawTextLabel("${slot.label}: $shown", TextStyle.body)
                    Field("New ${slot.label.lowercase()}", typed[slot.key].orEmpty()) { typed[slot.key] = it }
                }
                when (result) {
                    LifecycleDispatcher.Ready -> "Saved."
                    null -> null
                    LifecycleDispatcher.Offline -> "It didn't go through. Press it again once you're online."
                    else -> "It didn't go through."
                }?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.small, color = PaperType.Faint) }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    AttachmentPicker.PrimaryButton("Save", {
                        val values = typed.filterValues { it.isNotBlank() }
                        scope.launch {
                            result = repository.updateValues(item.service, values)
                            if (result == LifecycleDispatcher.Ready) typed.clear()
                        }
                    }, enabled = typed.values.any { it.isNotBlank() })
                    AttachmentPicker.SecondaryButton("Delete", {
                        repository.delete(item)
                        chatHost()
                    })
                }
            }
        }
        UndoBar(state, repository, Modifier.align(Alignment.BottomCenter))
    }
}

/** One vault item's page: the key's page without leading elsewhere. */
@Composable
fun VaultItemScreen(id: String, title: String, portrait: Float, avatar: Float, render: Boolean, repository: VaultRepository, chatHost: () -> Unit) =
    VaultKeyScreen(id, title, portrait, avatar, render, repository, chatHost) {}

/**
 * A new entry of [kind]: its name and the boxes the kind has (a contact needs one filled, the rest all), put in
 * with POST …/brain/vault; it goes back once saved and keeps what was typed when it didn't go through.
 */
@Composable
fun SecretEntryForm(kind: String, portrait: Float, avatar: Float, sync: SyncManager, chatHost: () -> Unit) {
    val repository = sync.vaultRepository
    val scope = rememberCoroutineScope()
    var name by remember(kind) { mutableStateOf("") }
    val fields = remember(kind) { mutableStateMapOf<String, String>() }
    var busy by remember(kind) { mutableStateOf(false) }
    var error by remember(kind) { mutableStateOf<LifecycleDispatcher?>(null) }
    val slots = when (kind) {
        "contact" -> listOf(VaultSlot("phone", "Phone", "", false), VaultSlot("email", "Email", "", false), VaultSlot("address", "Address", "", false))
        "login" -> listOf(VaultSlot("username", "Username", "", false), VaultSlot("password", "Password", "", true))
        "api_key" -> listOf(VaultSlot("api_key", "API Key", "", true), VaultSlot("secret_key", "Secret Key", "", true), VaultSlot("passphrase", "Passphrase", "", true))
        else -> listOf(VaultSlot("value", "Value", "", true))
    }
    val nameLabel = when (kind) { "login" -> "Website"; "api_key" -> "Exchange"; else -> "Name" }
    val ready = name.isNotBlank() && if (kind == "contact") slots.any { !fields[it.key].isNullOrBlank() } else slots.all { !fields[it.key].isNullOrBlank() }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        LongSparseCleaner.titleText("Put a new one in", null)
        Field(nameLabel, name) { name = it }
        for (slot in slots) Field(slot.label, fields[slot.key].orEmpty()) { fields[slot.key] = it }
        when (error) {
            LifecycleDispatcher.CardNumber -> "Card numbers don't go here. Cards live in the wallet, and it can't even see the number."
            null, LifecycleDispatcher.Ready -> null
            else -> "It didn't go through. What's in the boxes is still here. Press it again once you're online."
        }?.let { AgentLinkSheet.drawTextLabel(it, TextStyle.small, color = PaperType.Wet) }
        AttachmentPicker.PrimaryButton(if (busy) "Saving…" else "Put in my vault", {
            busy = true
            scope.launch {
                val values = slots.mapNotNull { s -> fields[s.key]?.takeIf { it.isNotBlank() }?.let { s.key to it } }.toMap()
                error = repository.createVault(kind, name.trim(), null, slots, values)
                busy = false
                if (error == LifecycleDispatcher.Ready) chatHost()
            }
        }, enabled = ready && !busy)
    }
}
