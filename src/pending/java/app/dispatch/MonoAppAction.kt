package app.dispatch

import ai.pellaro.mono.MonoApp

/** Kind: 0 = device id, or null when empty, 1 = page count, 2 = whether anything is pending, 3 = shutdown. */
class MonoAppAction(private val app: MonoApp, private val kind: Int) {
    operator fun invoke(): Any? = when (kind) {
        0 -> app.deviceLedger.getDeviceId().takeIf { it.isNotEmpty() }
        1 -> app.getApi().bookServices.session().pages.size
        // Anything pending means inbox paths waiting or a named session. The session is read only
        // when the inbox has none.
        2 -> app.getApi().bookServices.inbox.state.value.pendingPaths.isNotEmpty() ||
             app.getApi().bookServices.session().name.isNotEmpty()
        else -> { app.getApi().shutdown(); Unit }
    }
}
