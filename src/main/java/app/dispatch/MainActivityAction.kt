package app.dispatch

import ai.pellaro.mono.MainActivity

/** Kind: 0 = invite preferences, 1 = clear the pending share, 2 = shut down services and reset. */
class MainActivityAction(private val activity: MainActivity, private val kind: Int) {
    operator fun invoke(): Any? = when (kind) {
        // Mode 0 is Context.MODE_PRIVATE. The file is opened on every call of this kind.
        0 -> activity.getApplicationContext().getSharedPreferences("mono.invite", 0)
        1 -> { activity.pendingState.value = null; Unit }
        else -> {
            // Book services are shut down before the account service starts and the channel
            // resets.
            activity.bookServices.shutdown()
            activity.accountService.onStart()
            activity.actionChannel.clear()
            Unit
        }
    }
}
