package app.ui

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/**
 * Makes the web link of portrait [draft]'s published page, with people's names shown when [flag] holds, through
 * the portraits repository, and only while [enabled]: [result] gets the link, [busy] ends true when none could be
 * made. A call cancelled on its way (the names switched again) writes nothing.
 */
suspend fun submitDraft(
    store: SyncManager,
    draft: String,
    enabled: MutableState<Boolean>,
    result: MutableState<String?>,
    busy: MutableState<Boolean>,
    flag: MutableState<Boolean>,
) {
    if (!enabled.value) return
    result.value = null
    busy.value = false
    val link = store.portraitRepository.share(draft, flag.value)
    if (!currentCoroutineContext().isActive) return
    result.value = link
    busy.value = link == null
}
