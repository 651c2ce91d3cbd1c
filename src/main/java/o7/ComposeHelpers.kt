/*
 * Shows a full-screen detail view for one vault entry, chosen by keyId from the repository's vault
 * state flow, which it re-reads on every recomposition. Remembered local state tracks which field
 * is being edited, the shared draft text, the field saved last, whether the delete dialog is open,
 * and whether the composable is still in composition. Saving a field runs repository.updateValues
 * in a coroutine and then updates the local flags. Deleting calls repository.delete and then
 * onAction. The repository's pendingDeleteId and deleteFailed decide which bottom notice appears,
 * and Undo passes back to repository.undoDelete.
 */
package o7

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dock.BottomDock
import interaction.NoRippleIndication
import kotlinx.coroutines.launch
import paint.HairlineWidth
import app.paint.LocalBookPaperScheme as LocalPalette
import app.paint.TextStyle as PaperTextStyle
import app.paint.PaperType
import ui.PaperText
import app.vault.VaultRepository
import widgets.DangerButton
import widgets.PaperButton
import widgets.ScreenHeader

/**
 * Being abstract, the class cannot be instantiated, so its members are reached only through the
 * companion object.
 */
abstract class ComposeHelpers {
    companion object {
        @Volatile
        @JvmField
        var cachedValue: String? = null

        // Detail screen for one stored key: its fields with editing, deletion with confirmation,
        // and the "Deleted / Undo" or failure notice at the bottom.
        @Composable
        fun MemoryItemCard(
            keyId: String,
            title: String,
            offsetTop: Dp,
            extraSpace: Dp,
            enabled: Boolean,
            repository: VaultRepository,
            onAction: () -> Unit,
            onResult: (String) -> Unit
        ) {
            val palette = LocalPalette.current
            // Because this collects the flow as state, any change the repository publishes
            // (refresh, update, delete, undo) recomposes the whole screen.
            val vaultState = repository.vault.collectAsState()
            val coroutineScope = rememberCoroutineScope()

            // item is null in two cases: the keys are not loaded yet (keys == null), or they are
            // loaded and no entry has this id. The content below shows the "gone" text only in the
            // second case, so the first shows just the header.
            val item = vaultState.value.keys?.firstOrNull { it.id == keyId }

            // Only one field can be in edit mode at a time, because this holds a single field key;
            // tapping Edit on another field moves edit mode there.
            val editingKey = remember { mutableStateOf<String?>(null) }
            // A single draft is shared by all fields, and it is cleared whenever editing starts on
            // any field.
            val editText = remember { mutableStateOf("") }
            // Holds the key of the field saved most recently. That field shows "Changed" and no
            // Edit link until a different field is saved, because nothing else resets this value.
            val changedKey = remember { mutableStateOf<String?>(null) }
            val showDeleteConfirm = remember { mutableStateOf(false) }
            // Set to false only on dispose, so the Delete handler can tell whether this screen is
            // still in composition before it calls onAction.
            val isShown = remember { mutableStateOf(true) }

            // This is worked out again on every recomposition, so the "Deleted / Undo" notice
            // appears and disappears as the repository sets and clears pendingDeleteId.
            val justDeleted = vaultState.value.pendingDeleteId == keyId

            // With key Unit this runs once when the screen enters composition. It loads the vault
            // only if no key list exists yet, and leaves an already loaded list alone.
            LaunchedEffect(Unit) {
                if (vaultState.value.keys == null) {
                    repository.refresh()
                }
            }
            DisposableEffect(Unit) {
                onDispose {
                    isShown.value = false
                    // Clearing the draft on dispose means a typed value, possibly a secret, is not
                    // kept in this state once the screen leaves composition.
                    editText.value = ""
                }
            }

            // Children of the Box are drawn in order, so the scrolling content sits at the bottom,
            // then the delete overlay, then the bottom notice, and the dock is drawn on top of all
            // of them.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(palette.color(PaperType.Paper), RectangleShape)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp)
                        .padding(top = offsetTop + 10.dp, bottom = 84.dp + extraSpace)
                ) {
                    ScreenHeader(title, onAction)
                    if (item != null) {
                        // A non-null sourceMatter marks an entry added during a conversation. It
                        // decides both the caption wording and whether the caption can be tapped.
                        val conversationId = item.sourceMatter
                        Spacer(Modifier.height(12.dp))
                        PaperText(item.service, PaperTextStyle.Title, tone = PaperType.Ink)
                        val addedText = formatWhen(item.filledMs)
                        // formatWhen can return null, in which case an empty string is used.
                        // trim() then removes the trailing space, so the self-entered caption
                        // becomes "You put this in yourself".
                        val origin = if (conversationId != null) {
                            ("Put in during a conversation " + (addedText ?: "") + " \u203a").trim()
                        } else {
                            ("You put this in yourself " + (addedText ?: "")).trim()
                        }
                        PaperText(
                            origin,
                            PaperTextStyle.Caption,
                            Modifier.padding(top = 4.dp).then(
                                if (conversationId != null) {
                                    // The lambda reads sourceMatter again at click time and passes
                                    // it to onResult only if it is still non-null.
                                    Modifier.clickable { item.sourceMatter?.let(onResult) }
                                } else {
                                    Modifier
                                }
                            ),
                            tone = PaperType.Faint
                        )

                        for (field in item.slots) {
                            Column(
                                modifier = Modifier.padding(top = 18.dp),
                                verticalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    PaperText(field.label, PaperTextStyle.Caption, tone = PaperType.Faint)
                                    // The header shows one of three things: "Changed" for the
                                    // field saved last, an Edit or Replace link, or nothing while
                                    // that field is in edit mode.
                                    if (changedKey.value == field.key) {
                                        PaperText("Changed", PaperTextStyle.Caption, tone = PaperType.Wet)
                                    } else if (editingKey.value != field.key) {
                                        PaperText(
                                            if (field.secret) "Replace" else "Edit",
                                            PaperTextStyle.Caption,
                                            Modifier
                                                .clickable {
                                                    // An edit always starts from an empty draft and
                                                    // never from the current value. Moving to another
                                                    // field throws away any unsaved text.
                                                    editText.value = ""
                                                    editingKey.value = field.key
                                                }
                                                .padding(vertical = 4.dp),
                                            tone = PaperType.Ink2
                                        )
                                    }
                                }
                                if (editingKey.value == field.key) {
                                    // The field's secret flag is passed through, and each
                                    // keystroke writes straight into the shared draft.
                                    KeyValueField(null, editText.value, field.secret) { editText.value = it }
                                    PaperButton(
                                        "Put it in",
                                        onClick = {
                                            coroutineScope.launch {
                                                // updateValues is awaited inside the coroutine, so
                                                // edit mode closes and "Changed" appears only after
                                                // it returns. If it throws, both state updates are
                                                // skipped and the field stays in edit mode.
                                                repository.updateValues(item.service, mapOf(field.key to editText.value))
                                                editingKey.value = null
                                                changedKey.value = field.key
                                            }
                                        },
                                        enabled = editText.value.isNotEmpty()
                                    )
                                } else if (field.secret) {
                                    // A secret field always shows the same eight bullets, so the
                                    // length of the stored value is not revealed.
                                    PaperText(
                                        "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022",
                                        PaperTextStyle.Label,
                                        tone = PaperType.Faint
                                    )
                                } else {
                                    // A non-secret field shows its entry from the shown map as
                                    // text, or an empty line if the key is missing from that map.
                                    PaperText(
                                        item.shown[field.key]?.toString() ?: "",
                                        PaperTextStyle.Body,
                                        tone = PaperType.Ink
                                    )
                                }
                            }
                        }

                        Spacer(Modifier.height(28.dp))
                        PaperText(
                            "Delete",
                            PaperTextStyle.Label,
                            Modifier
                                .clickable { showDeleteConfirm.value = true }
                                .padding(vertical = 10.dp),
                            tone = PaperType.Ink2
                        )
                    } else if (vaultState.value.keys != null) {
                        PaperText(
                            "This one's gone.",
                            PaperTextStyle.Body,
                            Modifier.padding(top = 36.dp),
                            tone = PaperType.Faint
                        )
                    }
                }

                // The overlay also needs a non-null item. If the entry disappears while the dialog
                // is open, the overlay goes away even though showDeleteConfirm is still true.
                if (showDeleteConfirm.value && item != null) {
                    val name = item.service
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(palette.color(PaperType.Scrim), RectangleShape)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = NoRippleIndication,
                                onClick = { showDeleteConfirm.value = false }
                            ),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 24.dp)
                                .clip(RoundedCornerShape(18.dp))
                                .background(palette.color(PaperType.Sheet), RectangleShape)
                                .border(
                                    HairlineWidth,
                                    palette.color(PaperType.Rule2),
                                    RoundedCornerShape(18.dp)
                                )
                                .padding(18.dp)
                        ) {
                            PaperText("Delete the $name keys?", PaperTextStyle.Heading, tone = PaperType.Ink)
                            Spacer(Modifier.height(6.dp))
                            PaperText(
                                "Then it can't use $name. It'll ask you again when it needs to.",
                                PaperTextStyle.Caption,
                                tone = PaperType.Faint
                            )
                            Spacer(Modifier.height(14.dp))
                            // The dialog is closed first, then the delete is requested, and
                            // onAction runs only if the screen has not been disposed in the
                            // meantime.
                            DangerButton(
                                "Delete",
                                onClick = {
                                    showDeleteConfirm.value = false
                                    repository.delete(item)
                                    if (isShown.value) {
                                        onAction()
                                    }
                                }
                            )
                            Spacer(Modifier.height(8.dp))
                            PaperButton("Cancel", onClick = { showDeleteConfirm.value = false })
                        }
                    }
                }

                // The undo notice takes priority, so a failure notice can only appear while no
                // delete of this entry is pending.
                if (justDeleted) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(horizontal = 16.dp, vertical = 28.dp + extraSpace)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(palette.color(PaperType.Ink), RectangleShape)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        PaperText("Deleted", PaperTextStyle.Small, tone = PaperType.Paper)
                        PaperText(
                            "Undo",
                            PaperTextStyle.Small,
                            Modifier.clickable { repository.undoDelete() },
                            tone = PaperType.Paper
                        )
                    }
                } else if (vaultState.value.deleteFailed) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(horizontal = 16.dp, vertical = 28.dp + extraSpace)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(palette.color(PaperType.Surface))
                            .border(HairlineWidth, palette.color(PaperType.Rule2), RoundedCornerShape(14.dp))
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        PaperText(
                            "Couldn't delete right now. Nothing was removed.",
                            PaperTextStyle.bodySmall,
                            tone = PaperType.Wet
                        )
                    }
                }

                // The dock is aligned to the same bottom edge as the notices and drawn after them,
                // so it stays on top. enabled is passed to the dock unchanged.
                BottomDock(extraSpace, enabled, Modifier.align(Alignment.BottomCenter))
            }
        }
    }
}
