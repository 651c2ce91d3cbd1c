package app.tasks

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.portrait.ReviewOutcome
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A portrait's rewrite as a launched job (the form RewriteAction builds, kind 4): asks the portrait service to write
 * the month [month] again with [outcome] (and [note] for a correction), then puts whether it was written in
 * [result] and takes [busy] down.
 */
class CoroutineTask(
    private val sync: SyncManager,
    private val month: String,
    private val outcome: ReviewOutcome,
    private val note: String,
    private val result: MutableState<Boolean?>,
    private val busy: MutableState<Boolean>,
    completion: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            result.value = sync.portraitRepository.rewrite(month, outcome, note)
        } finally {
            busy.value = false
        }
    }
}
