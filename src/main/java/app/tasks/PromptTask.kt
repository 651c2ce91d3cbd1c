package app.tasks

import androidx.compose.runtime.MutableState
import app.prompts.PromptDraft
import app.prompts.PromptEntry
import app.store.PromptRepository
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A prompt's save, as app.actions2.SwitchingLambda launches it: choice 10 renames an entry ([PromptEntry], the new
 * name), choice 11 saves a draft under a name. No file tells what the repository keeps, so the task settles what
 * the screen waits on: the editor that [state] holds closes (null).
 */
class PromptTask private constructor(private val state: MutableState<*>) : suspend (CoroutineScope) -> Unit {
    constructor(
        repository: PromptRepository,
        entry: PromptEntry,
        name: String,
        state: MutableState<*>,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : this(state)

    constructor(
        repository: PromptRepository,
        name: String,
        draft: PromptDraft,
        state: MutableState<*>,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : this(state)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (state as MutableState<Any?>).value = null
    }
}
