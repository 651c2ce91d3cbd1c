package app.actions2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.paint.AppLanguage
import app.paint.Localizer
import app.tasks.ScreenTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared callback body for several screens; [choice] selects which action runs.
 * This copy holds the app language's row (choice 0, the settings page's language chips and ComposeScreenLambda's
 * language rows) and the sign-out (choice 1, SignOutDialogContent's button; the services object is the view model);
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

    /**
     * The caller must pass a choice whose branch expects exactly this slot layout.
     */
    constructor(subject: Any?, argument: Any?, scope: Any?, state: Any?, viewModel: Any?, choice: Int) {
        this.choice = choice
        this.subject = subject
        this.argument = argument
        this.scope = scope
        this.state = state
        this.viewModel = viewModel
    }

    override fun invoke(): Any? = when (choice) {
        0 -> {
            val context = subject as Context
            val language = argument as AppLanguage
            (state as MutableState<Any?>).value = false
            Localizer.setAppLanguage(context, language)
            (scope as CoroutineScope).launch(block = ResumableTask(viewModel as SyncManager, null, 2))
            Unit
        }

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
