package app.entry

import androidx.compose.runtime.MutableState
import app.chat.SyncManager

/**
 * Keeps a moment from line [sourceId] with the fields' [photos], [title] (blank: "Moment") and [note] (blank: none),
 * then [onDone] when it went through; [saving] is cleared either way.
 */
suspend fun submitEntry(
    sync: SyncManager,
    sourceId: String,
    onDone: () -> Unit,
    photos: MutableState<List<String>>,
    title: MutableState<String>,
    note: MutableState<String>,
    saving: MutableState<Boolean>,
) {
    val ok = sync.saveMoment(
        sourceId,
        if (photos.value.isNotEmpty()) "photo" else "note",
        title.value.trim().ifEmpty { "Moment" },
        note.value.trim().takeIf { it.isNotEmpty() },
        photos.value,
        emptyMap(),
    )
    saving.value = false
    if (ok) onDone()
}
