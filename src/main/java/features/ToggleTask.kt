package features

import app.chat.SyncManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import ui.Feature

/**
 * A feature's switch (app.dispatch.ActionLambda kind 21, which no file builds): keeps [feature] on or off in the
 * app's preferences under "feature.<key>". Written from that one call, which tells only the view model, the feature
 * and the new state; where the switch is kept is a guess.
 */
class ToggleTask(
    private val sync: SyncManager,
    private val feature: Feature,
    private val on: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sync.prefs.edit().putBoolean("feature." + feature.key, on).apply()
    }
}
