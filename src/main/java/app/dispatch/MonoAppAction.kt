package app.dispatch

import ai.pellaro.mono.MonoApp

/** Kind: 0 = device id, or null when empty, 1 = page count, 2 = whether anything is pending, 3 = shutdown. */
class MonoAppAction(private val app: MonoApp, private val kind: Int) {
    operator fun invoke(): Any? = when (kind) {
        0 -> app.deviceLedger.deviceId.takeIf { it.isNotEmpty() }
        1 -> app.bookServices.brainStore.snapshots.value.pages.size
        // Anything pending means inbox paths waiting or a named session. The session is read only
        // when the inbox has none.
        2 -> app.bookServices.brainStore.snapshots.value.pendingPaths.isNotEmpty() ||
             !(app.accountService.session.authStateFlow.value as? app.actions2.SignedIn)?.signedName.isNullOrEmpty()
        else -> { app.bookServices.shutdown(); Unit }
    }
}
