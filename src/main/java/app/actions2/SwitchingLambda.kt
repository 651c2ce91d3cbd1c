package app.actions2

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.tasks.ScreenTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared callback body for several screens; [choice] selects which action runs.
 * This copy holds the sign-out (choice 1, SignOutDialogContent's button; the services object is the view model);
 * the other choices wait in the src/pending copy with their parts.
 */
@Suppress("UNCHECKED_CAST")
class SwitchingLambda : Function0<Any?> {
    val choice: Int
    val subject: Any?
    val scope: Any?
    val state: Any?
    val viewModel: Any?
    val argument: Any?

    constructor(scope: CoroutineScope, state: MutableState<*>, subject: MutableState<*>, viewModel: SyncManager, argument: Any?, choice: Int) {
        this.choice = choice
        this.scope = scope
        this.state = state
        this.subject = subject
        this.viewModel = viewModel
        this.argument = argument
    }

    override fun invoke(): Any? = when (choice) {
        else -> {
            val progress = state as MutableState<Any?>
            val error = subject as MutableState<Any?>
            // Progress is shown and any earlier error is cleared before the task starts, so a
            // stale error is never shown next to the spinner.
            progress.value = true
            error.value = null
            (scope as CoroutineScope).launch(block = ScreenTask(viewModel as SyncManager, argument as Function0<*>, progress, error, null, 1))
            Unit
        }
    }
}
