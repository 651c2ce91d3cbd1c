package app.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.footer.BottomBar
import app.paint.InkColor.Faint
import app.paint.InkColor.Ink
import app.paint.InkColor.Ink2
import app.paint.InkColor.Paper
import app.paint.InkColor.Wet
import app.paint.LocalPaper
import app.paint.TextStyle
import app.ui.InkText
import app.vault.SlotSeed
import app.vault.SubmitError
import app.vault.VaultKey
import app.vault.VaultRepository
import app.widgets.AppBar
import app.widgets.Chip
import app.widgets.PrimaryChip
import kotlinx.coroutines.launch

@JvmField
@Volatile
var cacheTag: String? = null

/** One item's card. */
@Composable
fun ItemSummaryCard(item: VaultKey, onClick: () -> Unit) {
        // A 48dp minimum height keeps each card at least the common minimum touch target.
        Row(
                modifier = Modifier.fillMaxWidth()
                        .defaultMinSize(minHeight = 48.dp)
                        .clickable(onClick = onClick)
                        .padding(vertical = 9.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
        ) {
                // Weight 1 gives this column the leftover width, so the timestamp on the right
                // keeps its own size.
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                        InkText(item.service, TextStyle.Caption, color = Ink)
                        item.label?.also { InkText(it, TextStyle.Body, color = Faint) }
                        }
                        // Shows the first shown value across all groups. With none, it lists the
                        // slot labels, for example "Phone · Email". With no slots it is blank.
                        InkText(
                                item.shown.values.flatten().firstOrNull()
                                        ?: item.slots.joinToString(" · ") { it.label },
                                TextStyle.Body, color = Faint, maxLines = 1,
                        )
                }
                // A null from formatTimestamp falls back to the "Not used yet" text.
                InkText(formatTimestamp(item.usedMs) ?: "Not used yet", TextStyle.Body, color = Faint)
        }
}

@Composable
fun SecretEntryForm(
        kind: String,
        startBox: String,
        topInset: Dp,
        bottomInset: Dp,
        sealed: Boolean,
        repo: VaultRepository,
        onDone: () -> Unit,
) {
        val p = LocalPaper.current
        val scope = rememberCoroutineScope()
        var box by remember { mutableStateOf("") }
        // A state map, so each keystroke recomposes the fields and the ready check.
        val fields = remember { mutableStateMapOf<String, String>() }
        val customSlots = remember { mutableStateOf(emptyList<SlotSeed>()) }
        val newBoxName = remember { mutableStateOf("") }
        val private = remember { mutableStateOf(true) }
        val error = remember { mutableStateOf<SubmitError?>(null) }
        val busy = remember { mutableStateOf(false) }
        // Clear what was typed once the form leaves the screen.
        DisposableEffect(Unit) { onDispose { fields.clear() } }
        // Keyed on the custom list and the kind, so adding a box rebuilds the slots. For a kind
        // not listed here other than "other", nothing can add to the custom list, so it stays
        // empty and ready stays false.
        val slots = remember(customSlots.value, kind) {
        when (kind) {
                "contact" -> listOf(
                        SlotSeed("phone", "Phone", "", false),
                        SlotSeed("email", "Email", "", false),
                        SlotSeed("address", "Address", "", false),
                )
                "login" -> listOf(
                        SlotSeed("username", "Username", "", false),
                        SlotSeed("password", "Password", "", true),
                )
                "api_key" -> listOf(
                        SlotSeed("api_key", "API Key", "", true),
                        SlotSeed("secret_key", "Secret Key", "", true),
                        SlotSeed("passphrase", "Passphrase", "", true),
                )
                else -> customSlots.value
        }
        }
        // The name box's label follows the kind of item being made.
        val nameLabel = when (kind) { "login" -> "Website"; "api_key" -> "Exchange"; else -> "Name" }
        // A contact needs at least one filled detail; every other kind needs all of them.
        val ready = box.trim().isNotEmpty() && slots.isNotEmpty() &&
                (if (kind == "contact") slots.any { !fields[it.key].isNullOrBlank() }
                else slots.all { !fields[it.key].isNullOrBlank() })

        Box(modifier = Modifier.fillMaxSize().background(p.color(Paper))) {
                // Room is left above for the top inset and below for the footer.
                Column(
                        modifier = Modifier.fillMaxSize()
                                .verticalScroll(rememberScrollState())
                                .padding(horizontal = p.padding)
                                .padding(top = topInset + 10.dp, bottom = bottomInset + 84.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                AppBar(title = startBox, onBack = onDone)
                InkText("Put a new one in", TextStyle.Label, color = Ink)
                CollapsibleSection(nameLabel, box, false, onValueChange = { box = it })
                slots.forEach { s -> CollapsibleSection(s.label, fields[s.key].orEmpty(), s.secret, onValueChange = { fields[s.key] = it }) }
                if (kind == "other") {
                        CollapsibleSection("Box name", newBoxName.value, false, onValueChange = { newBoxName.value = it })
                        Row(Modifier.fillMaxWidth()
                                .clickable { private.value = !private.value }
                                .padding(vertical = 4.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically) {
                        InkText("Secret", TextStyle.Secret, color = Ink)
                        InkText(if (private.value) "On" else "Off",
                                TextStyle.Small, color = if (private.value) Ink else Faint)
                        }
                        // The trimmed name is used as both key and label, so two boxes with the
                        // same name share one typed value. The On/Off choice is taken when the box
                        // is added, and later toggles don't change boxes already added.
                        Chip(
                                "Add this box",
                                onClick = {
                                        val name = newBoxName.value.trim()
                                        customSlots.value = customSlots.value + SlotSeed(name, name, "", private.value)
                                        newBoxName.value = ""
                                },
                                enabled = newBoxName.value.trim().isNotEmpty(),
                        )
                }
                // Only these three errors show a message. Any other non-null error shows no text.
                if (error.value == SubmitError.CardNumber) {
                        InkText("Card numbers don't go here. Cards live in the wallet, and it can't even see the number.", TextStyle.Small, color = Wet)
                } else if (error.value == SubmitError.Offline || error.value == SubmitError.Failed) {
                        InkText("It didn't go through. What's in the boxes is still here. Press it again once you're online.", TextStyle.Small, color = Wet)
                }
                InkText("Mono can't see what you type in the dotted boxes. They go sealed into your vault, and it only uses them.", TextStyle.Body, color = Ink2)
                PrimaryChip(
                        if (busy.value) "Saving…" else "Put in my vault",
                        onClick = {
                                scope.launch {
                                        // Setting busy before the call turns the button off and
                                        // shows "Saving…" until save returns, so one press can't
                                        // start a second save.
                                        busy.value = true
                                        // Values are keyed by label, so two slots with the same
                                        // label collapse into one entry and the later one wins. A
                                        // null result means the save worked, and only then does
                                        // the form close. On any error the typed fields stay as
                                        // they are.
                                        error.value = repo.save(kind, box.trim(), slots.associate { it.label to (fields[it.key].orEmpty() to it.secret) })
                                        busy.value = false
                                        if (error.value == null) onDone()
                                }
                        },
                        enabled = ready && !busy.value,
                )
                }
                // Drawn after the Column inside the Box, so it sits on top of the scrolled content
                // at the bottom edge.
                BottomBar(bottomInset, sealed, Modifier.align(Alignment.BottomCenter))
        }
}
